package com.valvivio.gsdk;

/**
 * Settings a game hands to AdManager.init.
 */
public class AdInitParam {
    /**
     * Off unless set before the object reaches AdManager.init.
     */
    public boolean debug = false;
}
