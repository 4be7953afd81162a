/*
 * Interaction ad events, each passing the ad, including a click callback that banners lack.
 */
package com.valvivio.gsdk.ad;

public interface IInteractionAdListener {
    void onAdLoaded(InteractionAd ad);

    void onError(InteractionAd ad, int errCode, String errMsg);

    void onAdShow(InteractionAd ad);

    void onAdClick(InteractionAd ad);

    void onAdClose(InteractionAd ad);
}
