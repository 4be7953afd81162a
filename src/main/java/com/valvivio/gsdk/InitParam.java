package com.valvivio.gsdk;

/**
 * Settings a game hands to LWSDK.init. APIInfo.init keeps them; the hosts are the game server's
 * base addresses, and debug picks debugHost over host.
 */
public class InitParam {
    public String host = "";
    public String debugHost = "";
    public String resourceHost = "";
    public String chn = "";
    /**
     * Passed to APIInfo unchanged, and zero unless the game sets it.
     */
    public int attributionMode = 0;
    public boolean debug = false;
}
