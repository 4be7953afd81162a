/*
 * Outcome of an SDK call: either the reply, or a code and message.
 */
package com.valvivio.gsdk.api;

public interface IAPICallListener {
    void onSuccess(APIResponse response);

    void onFail(int code, String msg);
}
