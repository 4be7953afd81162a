// Stand-in for Huawei Mobile Services ads: HwAds.init only keeps the context.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
