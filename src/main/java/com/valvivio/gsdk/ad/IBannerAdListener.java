/*
 * Banner events; each callback receives the ad that raised it.
 */
package com.valvivio.gsdk.ad;

public interface IBannerAdListener {
    void onAdLoaded(BannerAd ad);

    void onError(BannerAd ad, int errCode, String errMsg);

    void onAdShow(BannerAd ad);

    void onAdClose(BannerAd ad);
}
