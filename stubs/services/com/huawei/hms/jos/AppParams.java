// Stand-in for Huawei Mobile Services game services: the parameters of JosAppsClient.init. The
// stand-in runs no anti-addiction check, so the callback is never told.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
