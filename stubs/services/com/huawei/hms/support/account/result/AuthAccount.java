// Stand-in for Huawei Mobile Services account sign-in: a signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
}
