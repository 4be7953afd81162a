package com.valvivio.gsdk.api;

import org.json.JSONObject;

/**
 * A server reply as handed to IAPICallListener.onSuccess. strData is the reply's text, set only
 * by BasicAPI.request.
 */
public class APIResponse {
    public int code;
    public String message;
    /**
     * May be null, so readers such as the reward ad check it before use.
     */
    public JSONObject data;
    public String strData;

    /**
     * Leaves strData null. Only the four-argument form sets it.
     */
    public APIResponse(int code, String message, JSONObject data) {
        this(code, message, data, null);
    }

    public APIResponse(int code, String message, JSONObject data, String strData) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.strData = strData;
    }
}
