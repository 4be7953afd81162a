// Stand-in for Huawei Mobile Services app update: the check answers status 3 (no upgrade info),
// unless a test offered an upgrade with offerUpgrade; then the next check answers status 7 (an
// update found) with that info. The update dialog is a plain dialog with the version and an update
// button.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static ApkUpgradeInfo offeredUpgrade;

    private final Handler handler = new Handler(Looper.getMainLooper());

    AppUpdateClient() {
    }

    /** For tests only: the next check finds this upgrade, later ones find none. */
    public static synchronized void offerUpgrade(ApkUpgradeInfo info) {
        offeredUpgrade = info;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo upgrade;
        synchronized (AppUpdateClient.class) {
            upgrade = offeredUpgrade;
            offeredUpgrade = null;
        }
        Intent result = upgrade == null
                ? new Intent().putExtra("status", 3)
                : new Intent().putExtra("status", 7).putExtra("updatesdk_update_info", upgrade);
        handler.post(() -> callBack.onUpdateInfo(result));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
        new AlertDialog.Builder(context)
                .setTitle(info.getVersion_())
                .setPositiveButton("更新", null)
                .setCancelable(!force)
                .show();
    }
}
