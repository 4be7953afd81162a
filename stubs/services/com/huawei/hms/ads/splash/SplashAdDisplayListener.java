// Stand-in for Huawei Mobile Services ads: told when a splash ad shows and when it is tapped.
package com.huawei.hms.ads.splash;

public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
