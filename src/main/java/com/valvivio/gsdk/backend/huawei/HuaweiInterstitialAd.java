/*
 * Loads and shows a Huawei interstitial for the activity AdManager holds, forwards SDK events to
 * the listener, and reports to the backend API. Each loadAd call builds a new InterstitialAd,
 * starts loading and attaches the AdListener. onAdLoaded sends an apply result with status 1 and
 * saves server_eid, and onAdOpened records the start time. onAdClosed sends a finish report with
 * the click flag and the seconds on screen. onAdFailed sends status 0 and then a finish report
 * with code 1000. showAd displays the ad only once the SDK reports it loaded.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.InteractionAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiInterstitialAd extends InteractionAd {
    /**
     * Replaced by each loadAd call and set to null by releaseAd. showAd does nothing while it is
     * null.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Epoch seconds at onAdOpened. Timing starts when the SDK opens the ad, not when showAd is
     * called.
     */
    private long mVideoStartTime = 0;
    private boolean mVideoClick = false;
    /**
     * Set by onAdFailed and cleared by loadAd. While it is set, onAdClosed sends no finish report,
     * because the failure path already sent one.
     */
    private boolean mVideoError = false;
    private long applyTime = 0;
    private String server_eid = "";

    public HuaweiInterstitialAd() {
    }

    public void loadAd(float xPercent, float yPercent) {
        applyTime = System.currentTimeMillis() / 1000L;
        mVideoClick = false;
        mVideoError = false;
        // Unlike showAd, this does not check the activity for null.
        interstitialAd = new InterstitialAd(AdManager.getInstance().getActivity());
        interstitialAd.setAdId(adId);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        Log.i("LWSDK", "插屏广告加载开始: " + adId + " " + this.loc);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdOpened() {
                Log.i("LWSDK", "插屏广告展示, Loc: " + loc);
                mVideoStartTime = System.currentTimeMillis() / 1000L;
                if (listener != null) {
                    listener.onAdShow(HuaweiInterstitialAd.this);
                } else {
                    Log.e("LWSDK", "插屏广告listener为空");
                }
            }

            @Override
            public void onAdClosed() {
                Log.i("LWSDK", "插屏广告关闭, Loc: " + loc);
                if (listener != null) {
                    listener.onAdClose(HuaweiInterstitialAd.this);
                } else {
                    Log.e("LWSDK", "插屏广告listener为空");
                }
                if (!mVideoError) {
                    long now = System.currentTimeMillis() / 1000L;
                    // Example: opened at 500 s and closed at 512 s gives 12, which is sent as both
                    // duration arguments.
                    long duration = now - mVideoStartTime;
                    JSONObject extra_data = new JSONObject();
                    BasicAPI.reportFinishAdVideo(loc, "huawei_adnet", adId, "interstitial", mVideoClick ? 1 : 0, duration, duration, server_eid, extra_data, new IAPICallListener() {
                        @Override
                        public void onFail(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(APIResponse response) {
                            Log.i("LWSDK", "广告结果上报成功");
                        }
                    });
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded(HuaweiInterstitialAd.this);
                }
                JSONObject extra_data = new JSONObject();
                BasicAPI.reportApplyResult(loc, "huawei_adnet", adId, "interstitial", 1, applyTime, extra_data, new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(APIResponse response) {
                        // When the response has no data, the previous server_eid is kept for the
                        // finish report.
                        if (response.data != null) {
                            server_eid = response.data.optString("server_eid", "");
                        }
                        Log.i("LWSDK", "插屏屏广告server_eid:" + server_eid);
                    }
                });
                Log.i("LWSDK", "插屏广告加载完成");
            }

            @Override
            public void onAdClicked() {
                Log.i("LWSDK", "插屏广告点击, Loc: " + loc);
                if (listener != null) {
                    listener.onAdClick(HuaweiInterstitialAd.this);
                } else {
                    Log.e("LWSDK", "插屏广告listener为空");
                }
                // Stays true until the next loadAd call, so the finish report marks the ad as
                // clicked.
                mVideoClick = true;
            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("LWSDK", "插屏广告加载失败, code:" + errorCode);
                // Set before the reports, so a later close callback skips its own finish report.
                mVideoError = true;
                if (listener != null) {
                    listener.onError(HuaweiInterstitialAd.this, errorCode, "插屏广告加载失败");
                }
                JSONObject extra_data = new JSONObject();
                try {
                    extra_data.put("error_code", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BasicAPI.reportApplyResult(loc, "huawei_adnet", adId, "interstitial", 0, applyTime, extra_data, new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(APIResponse response) {
                        if (response.data != null) {
                            server_eid = response.data.optString("server_eid", "");
                        }
                        Log.i("LWSDK", "server_eid:" + server_eid);
                        // Runs only after the apply response arrives, so it carries the new
                        // server_eid. A failed apply report means no finish report is sent.
                        BasicAPI.reportFinishAdVideo(loc, "huawei_adnet", adId, "interstitial", 1000, 0, 0, server_eid, extra_data, new IAPICallListener() {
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
        };
        interstitialAd.setAdListener(adListener);
    }

    public void releaseAd() {
        // Drops the reference without other cleanup, so showAd does nothing until the next loadAd
        // call.
        interstitialAd = null;
    }

    public void showAd() {
        Activity activity = AdManager.getInstance().getActivity();
        // All three must hold: an ad object exists, the SDK reports it loaded, and an activity is
        // available to show it on.
        if (interstitialAd != null && interstitialAd.isLoaded() && activity != null) {
            interstitialAd.show(activity);
        }
    }
}
