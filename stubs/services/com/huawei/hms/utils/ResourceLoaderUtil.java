// Stand-in for Huawei Mobile Services: the resource loader, which only keeps the context.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context value) {
        context = value;
    }
}
