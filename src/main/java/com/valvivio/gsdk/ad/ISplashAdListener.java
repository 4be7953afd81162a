/*
 * Splash ad events; HuaweiSplashActivity finishes itself on onError or onAdClose.
 */
package com.valvivio.gsdk.ad;

public interface ISplashAdListener {
    void onAdLoaded(SplashAd ad);

    void onError(SplashAd ad, int errCode, String errMsg);

    void onAdShow(SplashAd ad);

    void onAdClick(SplashAd ad);

    void onAdClose(SplashAd ad);
}
