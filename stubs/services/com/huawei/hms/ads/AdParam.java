// Stand-in for Huawei Mobile Services ads: the (empty) request parameters of an ad load.
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
