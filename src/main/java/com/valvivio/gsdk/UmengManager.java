package com.valvivio.gsdk;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng analytics with the app id and channel that the game stored on LWSDK.
 */
public class UmengManager {
    /**
     * The id and channel are read at call time, so set them on LWSDK first.
     */
    public static void init(Context context) {
        UMConfigure.init(context, LWSDK.getUmengAppID(), LWSDK.getUmengChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
