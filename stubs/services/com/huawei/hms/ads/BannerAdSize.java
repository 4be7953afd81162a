// Stand-in for Huawei Mobile Services ads: the banner sizes the project picks from.
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_360_144 = new BannerAdSize();

    private BannerAdSize() {
    }
}
