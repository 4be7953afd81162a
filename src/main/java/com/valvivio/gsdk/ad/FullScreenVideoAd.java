package com.valvivio.gsdk.ad;

/**
 * No backend builds this type yet; AdManager only names its platform.
 */
public abstract class FullScreenVideoAd {
    protected String platform;

    /**
     * Stored only, and this class never reads it back.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
