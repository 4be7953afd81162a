/*
 * Callbacks that report a native ad's load, error code and message, display, click and close
 * events.
 */
package com.valvivio.gsdk.ad;

public interface INativeAdListener {
    void onAdLoaded(mNativeAd native_ad);

    void onError(mNativeAd native_ad,int errCode,String errMsg);

    void onAdShow(mNativeAd native_ad);

    void onAdClick(mNativeAd native_ad);

    void onAdClose(mNativeAd native_ad);
}
