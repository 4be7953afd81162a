package com.valvivio.gsdk.netwok;

import org.json.JSONObject;

/**
 * A reply as NetworkManager reads it: code 0 on success, data when the reply's data is a JSON
 * object, strData its text.
 */
public class LWHttpResponse {
    /**
     * -1 when no HTTP status was read; otherwise a non-200 status.
     */
    public int code;
    public String message;
    public JSONObject data;
    public String strData;
}
