/*
 * Base for reward video backends, loaded and shown with no position. HuaweiRewardVideoAd reads
 * adId and loc while loading and calls listener only when it is non-null.
 */
package com.valvivio.gsdk.ad;

public abstract class RewardVideoAd {
    public abstract void loadAd();
    public abstract void showAd();
    public abstract void releaseAd();

    protected IRewardVideoAdListener listener;

    protected String platform;

    protected String adId;

    protected String loc;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }
}
