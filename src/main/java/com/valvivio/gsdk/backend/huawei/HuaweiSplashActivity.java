/*
 * Full-screen host for the splash ad. onCreate stores the instance in a static field, builds the
 * splash ad with LWSDK.getSplashID() and loads it; the listener finishes the activity on error or
 * on close. onDestroy clears the static field only if it still points at this instance, so an
 * instance that replaced it is not wiped.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.os.Bundle;

import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.R;
import com.valvivio.gsdk.ad.ISplashAdListener;
import com.valvivio.gsdk.ad.SplashAd;

/**
 * Shows the splash ad LWSDK.getSplashID() full screen, then finishes when it closes or fails.
 * HuaweiActivitySplashAd reads the running instance through getActivity.
 */
public class HuaweiSplashActivity extends Activity {
    private static HuaweiSplashActivity activity = null;

    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_splash);
        // Set before the splash ad is built and loaded, so that getActivity already returns this
        // instance when the ad asks for it.
        activity = this;
        HuaweiActivitySplashAd splashAd = new HuaweiActivitySplashAd();
        splashAd.setAdId(LWSDK.getSplashID());
        splashAd.setListener(new ISplashAdListener() {
            public void onAdLoaded(SplashAd ad) {
            }

            public void onError(SplashAd ad, int errCode, String errMsg) {
                finish();
            }

            public void onAdShow(SplashAd ad) {
            }

            public void onAdClick(SplashAd ad) {
            }

            public void onAdClose(SplashAd ad) {
                finish();
            }
        });
        splashAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the field; clearing it blindly would leave
        // that instance unreachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
