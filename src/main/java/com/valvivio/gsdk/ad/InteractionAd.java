/*
 * Base for interaction ad backends: loading takes a position but showAd does not. Backends read
 * platform, adId, loc and listener, which stay null until their setters run.
 */
package com.valvivio.gsdk.ad;

public abstract class InteractionAd {
    public abstract void loadAd(float x, float y);
    public abstract void showAd();
    public abstract void releaseAd();

    protected IInteractionAdListener listener;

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

    public void setListener(IInteractionAdListener listener) {
        this.listener = listener;
    }
}
