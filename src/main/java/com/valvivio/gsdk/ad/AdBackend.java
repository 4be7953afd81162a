/*
 * Declares the contract each ad platform adapter fulfils: report the ad types it can serve, accept
 * app credentials through init, and build every kind of ad object from a platform ad unit id plus
 * a scene location string.
 */
package com.valvivio.gsdk.ad;

public abstract class AdBackend {
    public abstract AdType[] getBackendAbility();
    public abstract void init(String appId, String apiKey);
    public abstract BannerAd createBannerAd(String adUnitId, String loc);
    public abstract FeedAd createFeedAd(String adUnitId, String loc);

    /**
     * @param loc 场景位置
     */
    public abstract FullScreenVideoAd createFullScreenVideoAd(String adUnitId, String loc);

    public abstract InteractionAd createInteractionAd(String adUnitId, String loc);

    public abstract mNativeAd createNativeAd(String adUnitId, String loc);

    /**
     * 激励视频
     * @param adUnitId adUnitId
     * @param loc 位置
     * @return RewardVideo
     */
    public abstract RewardVideoAd createRewardVideoAd(String adUnitId, String loc);
    public abstract SplashAd createSplashAd(String adUnitId, String loc);
}
