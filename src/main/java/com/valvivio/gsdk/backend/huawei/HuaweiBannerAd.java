/*
 * Shows a Huawei banner inside AdManager's shared express container and reports its lifecycle to
 * the backend API. loadAd resets the per-load state, replaces any earlier BannerView, starts
 * loading, and attaches an AdListener whose callbacks set isLoadSuccess, mError and mClick,
 * forward events to the listener and send an apply-result report. showAd then attaches the view at
 * the top or bottom edge. hideAd or the SDK's close callback sends a finish report with the click
 * flag, the seconds on screen and the server_eid returned by the apply report. The expected call
 * order is loadAd, then showAd once loading succeeds.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiBannerAd extends BannerAd {
    private static final String TAG = "LWSDK";
    private static final String adPlatform = "huawei_adnet";
    private static final String adType = "banner";
    /**
     * Set in onAdLoaded and cleared by loadAd. showAd does nothing until it is true.
     */
    private boolean isLoadSuccess = false;
    /**
     * The banner this object owns. It is null before the first load and after releaseAd or hideAd,
     * and showAd does nothing while it is null.
     */
    private BannerView bannerView = null;
    /**
     * Epoch seconds of the latest showAd call. hideAd and onAdClosed subtract it from the current
     * time to get the reported duration.
     */
    private long mStartTime = 0;
    /**
     * Set by onAdClicked and cleared by loadAd. It is sent as 1 or 0 in the finish report.
     */
    private boolean mClick = false;
    /**
     * Set on load failure and cleared by loadAd. While set, hide and close send no finish report,
     * because the failure path already sent one with code 1000.
     */
    private boolean mError = false;
    /**
     * Epoch seconds at the start of the current load, sent with the apply-result report.
     */
    private long applyTime = 0;
    /**
     * Filled from the apply-result response and sent with the finish report. loadAd does not reset
     * it, so it holds the previous load's value until the new response arrives.
     */
    private String server_eid = "";

    public HuaweiBannerAd() {
    }

    /**
     * Does nothing after a failed load. Otherwise it detaches and destroys the view, tells the
     * listener, and sends the finish report.
     */
    public void hideAd() {
        if (bannerView != null && !mError) {
            AdManager.getInstance().getExpressContainer().removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
            if (listener != null) {
                listener.onAdClose(HuaweiBannerAd.this);
            }
            long now = System.currentTimeMillis() / 1000L;
            // Example: shown at 1000 s and hidden at 1030 s gives 30, which is passed for both
            // duration arguments.
            long duration = now - mStartTime;
            JSONObject extra_data = new JSONObject();
            BasicAPI.reportFinishAdVideo(loc, adPlatform, adId, adType, mClick ? 1 : 0, duration, duration, server_eid, extra_data, new IAPICallListener() {
                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onSuccess(APIResponse response) {
                    Log.i(TAG, "广告结果上报成功");
                }
            });
        }
    }

    /**
     * A non-negative xPercent selects the 360x57 size and a negative one selects 360x144. No other
     * use is made of the x value here.
     */
    public void loadAd(float xPercent, float yPercent) {
        Activity activity = AdManager.getInstance().getActivity();
        applyTime = System.currentTimeMillis() / 1000L;
        // All three flags are cleared before anything else, so state from a previous load cannot
        // gate showAd or suppress reports.
        isLoadSuccess = false;
        mClick = false;
        mError = false;
        if (activity != null) {
            // The view of an earlier load goes first, so it neither stays attached nor refreshes.
            releaseAd();
            bannerView = new BannerView(activity);
            bannerView.setAdId(adId);
            if (xPercent >= 0) {
                bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
            } else {
                bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_144);
            }
            bannerView.setBannerRefresh(60);
            AdParam adParam = new AdParam.Builder().build();
            bannerView.loadAd(adParam);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i(TAG, "banner 加载完成");
                    // This is the only place that sets the flag showAd checks before attaching the
                    // view.
                    isLoadSuccess = true;
                    if (listener != null) {
                        listener.onAdLoaded(HuaweiBannerAd.this);
                    }
                    JSONObject extra_data = new JSONObject();
                    // Status 1 marks a successful apply. The response's server_eid is kept for the
                    // finish report.
                    BasicAPI.reportApplyResult(loc, adPlatform, adId, adType, 1, applyTime, extra_data, new IAPICallListener() {
                        @Override
                        public void onFail(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(APIResponse response) {
                            // When the response has no data, the previous server_eid is kept.
                            if (response.data != null) {
                                server_eid = response.data.optString("server_eid", "");
                            }
                            Log.i(TAG, "server_eid:" + server_eid);
                        }
                    });
                }

                @Override
                public void onAdFailed(int code) {
                    // Set first, so a later hideAd or onAdClosed skips its finish report for this
                    // load.
                    mError = true;
                    Log.i(TAG, "banner 加载失败， code:" + code);
                    if (listener != null) {
                        listener.onError(HuaweiBannerAd.this, code, "banner 加载失败");
                    }
                    JSONObject extra_data = new JSONObject();
                    try {
                        extra_data.put("error_code", code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Status 0 marks a failed apply, and the SDK error code travels in extra_data.
                    BasicAPI.reportApplyResult(loc, adPlatform, adId, adType, 0, applyTime, extra_data, new IAPICallListener() {
                        @Override
                        public void onFail(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(APIResponse response) {
                            if (response.data != null) {
                                server_eid = response.data.optString("server_eid", "");
                            }
                            Log.i(TAG, "server_eid:" + server_eid);
                            // Chained inside the apply response so that it carries the freshly
                            // received server_eid. If the apply report fails, no finish report is
                            // sent.
                            BasicAPI.reportFinishAdVideo(loc, adPlatform, adId, adType, 1000, 0, 0, server_eid, extra_data, new IAPICallListener() {
                                @Override
                                public void onFail(int code, String msg) {

                                }

                                @Override
                                public void onSuccess(APIResponse response) {

                                }
                            });

                        }
                    });
                }

                @Override
                public void onAdOpened() {
                    Log.i(TAG, "banner 被展示");
                    if (listener != null) {
                        listener.onAdShow(HuaweiBannerAd.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    Log.i(TAG, "banner 被点击");
                    // Only records the click for the finish report; no click callback reaches the
                    // listener.
                    mClick = true;
                }

                @Override
                public void onAdLeave() {

                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "banner 被关闭");
                    if (listener != null) {
                        listener.onAdClose(HuaweiBannerAd.this);
                    }
                    // After a failed load the failure path has already reported, so nothing more
                    // is sent here.
                    if (!mError) {
                        long now = System.currentTimeMillis() / 1000L;
                        long duration = now - mStartTime;
                        JSONObject extra_data = new JSONObject();
                        BasicAPI.reportFinishAdVideo(loc, adPlatform, adId, adType, mClick ? 1 : 0, duration, duration, server_eid, extra_data, new IAPICallListener() {
                            @Override
                            public void onFail(int code, String msg) {

                            }

                            @Override
                            public void onSuccess(APIResponse response) {
                                Log.i(TAG, "广告结果上报成功");
                            }
                        });
                    }
                }
            };
            bannerView.setAdListener(adListener);
        }
    }

    /**
     * Detaches and destroys the view without telling the listener or sending a report, unlike
     * hideAd.
     */
    public void releaseAd() {
        if (bannerView != null) {
            AdManager.getInstance().getExpressContainer().removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * The view is only attached when loading has succeeded. The sign of yPercent picks the edge:
     * non-negative is bottom, negative is top. xPercent is not used.
     */
    public void showAd(float xPercent, float yPercent) {
        if (!isLoadSuccess || bannerView == null) {
            return;
        }
        // The timer restarts on every call, including when the view is already attached and the
        // method returns early below.
        mStartTime = System.currentTimeMillis() / 1000L;
        Activity activity = AdManager.getInstance().getActivity();
        // The activity is used without a null check, so AdManager must hold a live activity when
        // this runs.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the banner gets a fixed 1200 by 140 pixel box; in portrait it wraps its
            // content.
            FrameLayout.LayoutParams layoutParamsLan = new FrameLayout.LayoutParams(1200, 140);
            if (yPercent >= 0) {
                layoutParamsLan.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else {
                layoutParamsLan.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }

            bannerView.setLayoutParams(layoutParamsLan);
            // When the view is already attached, only its new layout is applied, so it is never
            // added to the container twice.
            if (bannerView.getParent() != null) {
                return;
            }
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (yPercent >= 0) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }
            bannerView.setLayoutParams(layoutParams);
            if (bannerView.getParent() != null) {
                return;
            }
        }
        AdManager.getInstance().getExpressContainer().addView(bannerView);
    }
}
