/*
 * Shows the order a game follows: the ad manager is set up, SDK settings are stored, then
 * LWSDK.init runs. A successful init starts login, and a successful login creates a bottom banner
 * that is shown once it has loaded. A failure at either step is only logged, so no banner appears.
 * Each lifecycle callback is forwarded to LWSDK so the SDK sees pause, resume, stop and destroy.
 */
package com.valvivio.gsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.InitParam;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.ad.IBannerAdListener;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.IAPICallListener;

/**
 * The game's part, as a game would write it: the SDK starts, logs in, and a banner shows at the
 * bottom. The game server's address comes in the intent extra "host".
 */
public class ExampleActivity extends Activity {
    private static final String TAG = "Example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String host = getIntent().getStringExtra("host");
        // AdManager is one shared instance. It gets the application context first, then init gets
        // this activity together with a default AdInitParam.
        AdManager.getInstance().onApplicationInit(getApplicationContext());
        AdManager.getInstance().init(new AdInitParam(), this);
        LWSDK.setPrivacyUrl(host + "/privacy.html");
        // UmengManager.init reads the app id and channel back from LWSDK, so they are stored ahead
        // of the SDK start.
        LWSDK.setUmengAppID("example-umeng-key");
        LWSDK.setUmengChannel("example");
        InitParam param = new InitParam();
        param.host = host;
        param.chn = "example";
        // Login is nested inside init's onSuccess, so it starts only after init has reported
        // success.
        LWSDK.init(param, this, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse response) {
                Log.i(TAG, "init ok, logging in");
                LWSDK.login(new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        Log.i(TAG, "login ok, uid " + LWSDK.getUid());
                        // Reached only after both init and login have succeeded.
                        showBanner();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "login failed: " + code + " " + msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "init failed: " + code + " " + msg);
            }
        });
    }

    private void showBanner() {
        // createBannerAd may return null. In that case no listener is set, nothing is loaded and
        // the method just ends.
        final BannerAd banner = AdManager.getInstance().createBannerAd("huawei_adnet", "bottom");
        if (banner == null) {
            return;
        }
        // The listener is attached before loadAd, so the load result already has somewhere to go
        // when it arrives.
        banner.setListener(new IBannerAdListener() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                Log.i(TAG, "banner loaded, showing it");
                // The ad is shown only from onAdLoaded, with the same 0, 0 position that was
                // passed to loadAd.
                ad.showAd(0, 0);
            }

            @Override
            public void onError(BannerAd ad, int errCode, String errMsg) {
                Log.e(TAG, "banner error: " + errCode + " " + errMsg);
            }

            @Override
            public void onAdShow(BannerAd ad) {
                Log.i(TAG, "banner shown");
            }

            @Override
            public void onAdClose(BannerAd ad) {
                Log.i(TAG, "banner closed");
            }
        });
        banner.loadAd(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LWSDK.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LWSDK.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LWSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, which reverses the order used in the other
        // callbacks, so it still sees a live activity while tearing down.
        LWSDK.onDestroy();
        super.onDestroy();
    }
}
