// Stand-in for Huawei Mobile Services account sign-in. No account is signed in on this machine, so
// silentSignIn fails with an ApiException unless a test signed one in with signIn.
package com.huawei.hms.support.account;

import a.e.d.a.f;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** Status of a silent sign-in with no account signed in. */
    private static final int SIGN_IN_REQUIRED = 2002;

    private static AuthAccount signedIn;

    /** For tests only: signs this account in; null signs out. */
    public static synchronized void signIn(AuthAccount account) {
        signedIn = account;
    }

    /** The account signed in, or null. */
    public static synchronized AuthAccount getAuthResult() {
        return signedIn;
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public f<AuthAccount> silentSignIn() {
                AuthAccount account;
                synchronized (AccountAuthManager.class) {
                    account = signedIn;
                }
                f<AuthAccount> task = new f<>();
                if (account != null) {
                    task.setResult(account);
                } else {
                    task.setException(new ApiException(SIGN_IN_REQUIRED));
                }
                return task;
            }

            @Override
            public Intent getSignInIntent() {
                return new Intent("com.huawei.hms.account.signIn");
            }
        };
    }
}
