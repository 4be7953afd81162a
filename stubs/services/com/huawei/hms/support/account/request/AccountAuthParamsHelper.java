// Stand-in for Huawei Mobile Services account sign-in: builds sign-in parameters. The stand-in
// asks for no scopes, so setEmail changes nothing.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setEmail() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
