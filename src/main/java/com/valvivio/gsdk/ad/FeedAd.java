package com.valvivio.gsdk.ad;

/**
 * No backend builds this type yet; AdManager only names its platform.
 */
public abstract class FeedAd {
    protected String platform;

    /**
     * Nothing in this class reads the platform once it is set.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
