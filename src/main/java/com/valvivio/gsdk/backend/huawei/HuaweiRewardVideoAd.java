/*
 * Wraps the HMS reward ad. loadAd builds a new RewardAd for adId, passes the load result to the
 * listener and reports it through BasicAPI.reportApplyResult, keeping the server_eid that the
 * reply returns. showAd plays a loaded ad; on close it reports the watch with that server_eid,
 * whether the user clicked and the seconds watched. A failed load sends its finish report right
 * after the apply report and sets mVideoError, which makes the close path skip its own report.
 * Per-load flags are reset by each loadAd, so one instance tracks one ad at a time.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.RewardVideoAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward video adapter, reporting as the interstitial does. Times are epoch seconds. Reports use
 * the platform "huawei_adnet" and the type "reward_video".
 */
public class HuaweiRewardVideoAd extends RewardVideoAd {
    private static final String TAG = "LWSDK";
    private static final String adPlatform = "huawei_adnet";
    private static final String adType = "reward_video";
    private RewardAd rewardAd = null;
    /**
     * Set when the ad opens; the close report measures from this value.
     */
    private long mVideoStartTime = 0;
    private boolean mVideoClick = false;
    private boolean mVideoError = false;
    /**
     * Taken when loading starts and sent with either result, so the report carries the request
     * time rather than the result time.
     */
    private long applyTime = 0;
    /**
     * Starts as "" and is filled only by an apply report reply. If the ad closes before that reply
     * arrives, the finish report sends whatever value is held at that moment.
     */
    private String server_eid = "";

    public HuaweiRewardVideoAd() {
    }

    public void loadAd() {
        // The click and error flags are cleared here so that a previous ad's outcome does not leak
        // into this one.
        applyTime = System.currentTimeMillis() / 1000L;
        mVideoClick = false;
        mVideoError = false;
        // Each load replaces rewardAd, so any ad loaded earlier is dropped.
        rewardAd = new RewardAd(AdManager.getInstance().getActivity(), adId);
        Log.i(TAG, "激励视频加载开始: " + adId + " " + loc);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                Log.i(TAG, "激励视频加载完成");
                if (listener != null) {
                    listener.onAdLoaded(HuaweiRewardVideoAd.this);
                }
                // 1 marks a successful load and 0 a failed one, as in the failure path below.
                BasicAPI.reportApplyResult(loc, adPlatform, adId, adType, 1, applyTime, new JSONObject(), new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(APIResponse response) {
                        // A reply without data leaves server_eid unchanged, possibly still holding
                        // the value from an earlier load.
                        if (response.data != null) {
                            server_eid = response.data.optString("server_eid", "");
                        }
                        Log.i(TAG, "激励视频server_eid:" + server_eid);
                    }
                });
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.e(TAG, "激励视频加载失败, code:" + errorCode);
                // Set before the listener runs, so the close path sees the failure flag regardless
                // of what the listener does.
                mVideoError = true;
                if (listener != null) {
                    listener.onError(HuaweiRewardVideoAd.this, errorCode, "激励视频加载失败");
                }
                JSONObject extra_data = new JSONObject();
                try {
                    // The same extra_data, holding the error code, goes to both the apply report
                    // and the finish report.
                    extra_data.put("error_code", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BasicAPI.reportApplyResult(loc, adPlatform, adId, adType, 0, applyTime, extra_data, new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(APIResponse response) {
                        if (response.data != null) {
                            server_eid = response.data.optString("server_eid", "");
                        }
                        // Sent after the apply report, so that it carries the server_eid just
                        // received.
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
        });
    }

    public void releaseAd() {
        rewardAd = null;
    }

    /**
     * Shows only when the ad has loaded and an activity exists; otherwise nothing happens.
     */
    public void showAd() {
        Activity activity = AdManager.getInstance().getActivity();
        if (rewardAd != null && rewardAd.isLoaded() && activity != null) {
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    Log.i(TAG, "激励视频展示, Loc: " + loc);
                    // Whole seconds: for an open at 1000 and a close at 1030, 30 is sent for both
                    // durations.
                    mVideoStartTime = System.currentTimeMillis() / 1000L;
                    if (listener != null) {
                        listener.onAdShow(HuaweiRewardVideoAd.this);
                    }
                }

                @Override
                public void onRewardAdClicked() {
                    Log.i(TAG, "激励视频点击, Loc: " + loc);
                    // Stays true until the next loadAd, so any number of clicks is reported as 1.
                    mVideoClick = true;
                    if (listener != null) {
                        listener.onAdClick(HuaweiRewardVideoAd.this);
                    }
                }

                @Override
                public void onRewarded(Reward reward) {
                    Log.i(TAG, "激励视频奖励, Loc: " + loc);
                    if (listener != null) {
                        // The reward is passed only to the listener; no report is sent at this
                        // point.
                        listener.onReward(HuaweiRewardVideoAd.this);
                    }
                }

                @Override
                public void onRewardAdClosed() {
                    Log.i(TAG, "激励视频关闭, Loc: " + loc);
                    if (listener != null) {
                        listener.onAdClose(HuaweiRewardVideoAd.this);
                    }
                    // Only a load failure sets mVideoError, and that path has already sent a
                    // finish report.
                    if (!mVideoError) {
                        long duration = System.currentTimeMillis() / 1000L - mVideoStartTime;
                        // duration is passed twice, as both of the report's time values.
                        BasicAPI.reportFinishAdVideo(loc, adPlatform, adId, adType, mVideoClick ? 1 : 0, duration, duration, server_eid, new JSONObject(), new IAPICallListener() {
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
            });
        }
    }
}
