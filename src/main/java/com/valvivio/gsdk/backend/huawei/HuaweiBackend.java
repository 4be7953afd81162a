/*
 * Acts as the Huawei ad factory: each create method builds the Huawei class for its ad type and
 * stores the ad id and location on it before returning it. Feed and full-screen video requests
 * return null. init has an empty body, so no setup call is needed before creating ads.
 */
package com.valvivio.gsdk.backend.huawei;

import android.util.Log;

import com.valvivio.gsdk.ad.AdBackend;
import com.valvivio.gsdk.ad.AdType;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.ad.FeedAd;
import com.valvivio.gsdk.ad.FullScreenVideoAd;
import com.valvivio.gsdk.ad.InteractionAd;
import com.valvivio.gsdk.ad.RewardVideoAd;
import com.valvivio.gsdk.ad.SplashAd;
import com.valvivio.gsdk.ad.mNativeAd;

public class HuaweiBackend extends AdBackend {
    public HuaweiBackend() {
    }

    public BannerAd createBannerAd(String adId, String loc) {
        BannerAd bannerAdObject =  new HuaweiBannerAd();
        bannerAdObject.setAdId(adId);
        bannerAdObject.setLoc(loc);
        return bannerAdObject;
    }

    public FeedAd createFeedAd(String adId, String loc) {
        // Callers get no object for a feed ad from this backend and must check for null before
        // using the result.
        return null;
    }

    public FullScreenVideoAd createFullScreenVideoAd(String adId, String loc) {
        // Returns null in the same way as the feed case, so the result needs the same null check.
        return null;
    }

    public InteractionAd createInteractionAd(String adId, String loc) {
        // Logs only the location; the ad id is stored on the object but not logged.
        Log.i("LWSDK", "loc:" + loc);
        InteractionAd interactionAdObject = new HuaweiInterstitialAd();
        interactionAdObject.setLoc(loc);
        interactionAdObject.setAdId(adId);
        return interactionAdObject;
    }

    public mNativeAd createNativeAd(String adId, String loc) {
        mNativeAd nativeAdObject = new HuaWeiNativeAd();
        nativeAdObject.setAdId(adId);
        nativeAdObject.setLoc(loc);
        return nativeAdObject;
    }

    public RewardVideoAd createRewardVideoAd(String adId, String loc) {
        RewardVideoAd rewardVideoAdObject = new HuaweiRewardVideoAd();
        rewardVideoAdObject.setAdId(adId);
        rewardVideoAdObject.setLoc(loc);
        return rewardVideoAdObject;
    }

    public SplashAd createSplashAd(String adId, String loc) {
        SplashAd splashAdObject = new HuaweiSplashAd();
        splashAdObject.setLoc(loc);
        splashAdObject.setAdId(adId);
        return splashAdObject;
    }

    public AdType[] getBackendAbility() {
        // Lists seven types. This includes FEED and FULLSCREEN_VIDEO, whose create methods above
        // return null.
        return new AdType[]{AdType.BANNER, AdType.FEED, AdType.FULLSCREEN_VIDEO, AdType.INTERACTION, AdType.REWARD_VIDEO, AdType.SPLASH, AdType.NATIVE};
    }

    public void init(String appId, String channel) {
    }
}
