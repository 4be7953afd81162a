// Stand-in for Huawei Mobile Services account sign-in: the sign-in service.
package com.huawei.hms.support.account.service;

import a.e.d.a.f;

import android.content.Intent;

import com.huawei.hms.support.account.result.AuthAccount;

public interface AccountAuthService {
    f<AuthAccount> silentSignIn();

    Intent getSignInIntent();
}
