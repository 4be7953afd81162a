/*
 * Loads a Huawei splash ad into a SplashView laid full-size over AdManager's express container,
 * and passes the SDK's click, show, load, dismiss and failure callbacks on to the SplashAd
 * listener. loadAd needs AdManager to hold an activity; without one it does nothing and no
 * callback ever fires. The view is taken out of the container on dismiss or load failure, while
 * releaseAd only drops the reference. showAd is empty because the view displays the ad as soon as
 * it loads.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.SplashAd;

/**
 * The splash over the game: loadAd puts a SplashView over AdManager's ad container and loads into
 * it; the view goes on dismiss or load failure. It shows once loaded, so showAd does nothing, as in
 * HuaweiActivitySplashAd.
 */
public class HuaweiSplashAd extends SplashAd {
    private static final String TAG = "LWSDK";
    /**
     * Set by each loadAd and null before the first one or after releaseAd; the null check in
     * hideAd makes hiding before any load do nothing.
     */
    private SplashView splashView = null;

    public HuaweiSplashAd() {
    }

    /**
     * Removes the view but keeps the reference, so releaseAd is still needed to let it go.
     */
    public void hideAd() {
        if (splashView != null) {
            AdManager.getInstance().getExpressContainer().removeView(splashView);
        }
    }

    public void loadAd() {
        Activity activity = AdManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        // Each call builds a new view and overwrites the reference, so hideAd only reaches the
        // view from the latest load.
        splashView = new SplashView(activity);
        AdManager.getInstance().getExpressContainer().addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            public void onAdClick() {
                Log.i(TAG, "广告被点击");
                if (listener != null) {
                    listener.onAdClick(HuaweiSplashAd.this);
                }
            }

            public void onAdShowed() {
                Log.i(TAG, "广告被展示");
                if (listener != null) {
                    listener.onAdShow(HuaweiSplashAd.this);
                }
            }
        });
        // Landscape or portrait, as HuaweiActivitySplashAd passes it
        int orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        splashView.setAudioFocusType(1);
        // adId and listener come from SplashAd; a landscape configuration loads
        // SCREEN_ORIENTATION_LANDSCAPE, and any other value, undefined included, loads portrait.
        splashView.load(adId, orientation, new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
            public void onAdDismissed() {
                // The view is removed before onAdClose, so the game is uncovered by the time its
                // listener runs.
                hideAd();
                if (listener != null) {
                    listener.onAdClose(HuaweiSplashAd.this);
                }
            }

            public void onAdFailedToLoad(int i) {
                hideAd();
                if (listener != null) {
                    // The SDK's error code goes to the listener unchanged.
                    listener.onError(HuaweiSplashAd.this, i, "splash 加载失败");
                }
            }

            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded(HuaweiSplashAd.this);
                }
            }
        });
    }

    public void releaseAd() {
        // Does not remove the view; call hideAd first if the splash may still be on screen.
        splashView = null;
    }

    public void showAd() {
    }
}
