/*
 * Static store, shared by all callers, for the LWSDK.init settings and the login token and
 * session. init copies the settings and reloads token and session from "data_cache", so it must
 * run before the getters return meaningful values. setToken and setSession change memory only,
 * until saveLoginSession writes both back.
 */
package com.valvivio.gsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valvivio.gsdk.InitParam;

/**
 * The settings from LWSDK.init and the login state. Token and session are kept in the
 * "data_cache" preferences by saveLoginSession, so the next start logs in through check_session.
 */
public class APIInfo {
    private static String host = "";
    private static String debugHost = "";
    private static String resourceHost = "";
    private static String chn = "";
    private static int attributionMode = 0;
    private static boolean debug = false;
    /**
     * volatile so that a token or session set on one thread is seen by readers on others.
     */
    private static volatile String token = "";
    private static volatile String session = "";

    public static void init(InitParam param, Activity activity) {
        host = param.host;
        debugHost = param.debugHost;
        resourceHost = param.resourceHost;
        chn = param.chn;
        attributionMode = param.attributionMode;
        debug = param.debug;
        SharedPreferences sp = activity.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
        // Both values are "" when nothing has been saved yet, for example on a first start.
        token = sp.getString("token", "");
        session = sp.getString("session", "");
    }

    public static void saveLoginSession(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("data_cache", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.putString("session", session);
        // apply writes in the background; the in-memory fields are already current, so readers do
        // not wait for it.
        editor.apply();
    }

    public static String getHost() {return host;}

    public static String getDebugHost() {return debugHost;}

    public static String getResourceHost() {return resourceHost;}

    public static String getChn() {return chn;}

    public static int getAttributionMode() {return attributionMode;}

    public static boolean isDebug() {return debug;}

    public static String getToken() {return token;}

    public static void setToken(String t) {token = t;}

    public static String getSession() {return session;}

    public static void setSession(String s) {session = s;}
}
