// Stand-in for Huawei Mobile Services game services: told when anti-addiction makes the game exit.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
