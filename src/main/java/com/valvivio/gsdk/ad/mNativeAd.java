/*
 * Abstract base for a native ad. Subclasses implement init, loading and showing at a position,
 * hiding and release. The base holds the platform, ad id, loc, size and listener, filled in
 * through plain setters.
 */
package com.valvivio.gsdk.ad;

public abstract class mNativeAd {

    public abstract void init(int viewStyle, boolean isShowCover, boolean isCloseButtonInLeft, boolean isCloseButtonClickToWatchAd, int delay, boolean isFullScreenClick);
    /**
     * The x and y coordinates are passed straight to the subclass, which decides what they mean.
     */
    public abstract  void loadAd(float x, float y);
    public abstract  void showAd(float x, float y);
    public abstract  void releaseAd();
    public abstract  void hideAd();


    /**
     * Stored as passed, with no null check, so it stays null until setListener is called.
     */
    protected INativeAdListener listener;

    protected String platform;

    protected  String adId;

    protected  String loc;

    /**
     * No setter exists here, so width and height stay 0 unless a subclass assigns them.
     */
    protected float width;
    protected float height;

    public void setPlatform(String platform){
        this.platform = platform;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setListener(INativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdId() {
        return adId;
    }
    public float getHeight() {
        return height;
    }
    public float getWidth() {
        return width;
    }

    public String getLoc() {
        return loc;
    }

    public String getPlatform() {
        return platform;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
