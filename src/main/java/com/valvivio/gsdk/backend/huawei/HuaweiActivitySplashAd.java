/*
 * Loads a Huawei splash ad into a SplashView that sits in the splash activity, and passes the
 * SDK's load, dismiss, show and click events to the listener inherited from SplashAd. loadAd does
 * all the work: it finds the view, attaches a display listener for show and click events, locks
 * the orientation, and then starts the load with the configured ad id. showAd, hideAd and
 * releaseAd have empty bodies. If the splash activity is absent, loadAd does nothing and no
 * listener callback fires.
 */
package com.valvivio.gsdk.backend.huawei;

import a.c.a.a.R;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.valvivio.gsdk.ad.SplashAd;

public class HuaweiActivitySplashAd extends SplashAd {
    private static final String TAG = "LWSDK";
    private static final String adPlatform = "huawei_adnet";
    private static final String adType = "splash";

    public HuaweiActivitySplashAd() {
    }

    /**
     * Maps the current configuration to the orientation argument of SplashView.load: landscape
     * when the splash activity is landscape, portrait for anything else. It reads the activity
     * with no null check, so it must only run after loadAd has confirmed the activity is non-null.
     */
    private int getScreenOrientation() {
        Activity activity = HuaweiSplashActivity.getActivity();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void hideAd() {
    }

    public void loadAd() {
        final Activity activity = HuaweiSplashActivity.getActivity();
        // Without the splash activity there is no SplashView to load into, so the call ends
        // silently with no error callback.
        if (activity != null) {
            final SplashView splashView = activity.findViewById(R.splash_ad_view);
            AdParam adParam = new AdParam.Builder().build();
            // Handed to SplashView.load below, so it receives the load result and the later
            // dismissal. Each callback checks for a null listener because the caller may never
            // have set one.
            SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
                public void onAdDismissed() {
                    if (listener != null) {
                        listener.onAdClose(HuaweiActivitySplashAd.this);
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                    if (listener != null) {
                        listener.onError(HuaweiActivitySplashAd.this, errorCode, "splash 加载失败");
                    }
                }

                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onAdLoaded(HuaweiActivitySplashAd.this);
                    }
                }
            };
            // The display listener is attached before load starts, so show and click events that
            // arrive during the load are not missed.
            splashView.setAdDisplayListener(new SplashAdDisplayListener() {
                public void onAdClick() {
                    Log.i(TAG, "广告被点击");
                    if (listener != null) {
                        listener.onAdClick(HuaweiActivitySplashAd.this);
                    }
                }

                public void onAdShowed() {
                    Log.i(TAG, "广告被展示");
                    if (listener != null) {
                        listener.onAdShow(HuaweiActivitySplashAd.this);
                    }
                }
            });
            // keep the current orientation while the splash is loading
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            // Read after the lock, so the orientation passed to load matches the one the activity
            // is now held in.
            int orientation = getScreenOrientation();
            splashView.setAudioFocusType(1);
            // adId is inherited from SplashAd and must be set before this call, which
            // HuaweiBackend.createSplashAd does.
            splashView.load(adId, orientation, adParam, loadListener);
        }
    }

    public void releaseAd() {
    }

    public void showAd() {
    }
}
