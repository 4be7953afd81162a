package com.valvivio.gsdk.api;

import org.json.JSONObject;

/**
 * One event for BasicAPI.reportEvent. timestamp is in epoch seconds.
 */
public class StatEventParam {
    public String action;
    /**
     * Epoch seconds, as in System.currentTimeMillis() / 1000.
     */
    public long timestamp;
    public JSONObject ext;
}
