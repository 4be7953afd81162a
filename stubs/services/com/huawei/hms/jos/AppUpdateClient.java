// Stand-in for Huawei Mobile Services app update: the check answers a status and no upgrade info;
// the update dialog is a plain dialog with the version and an update button.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        handler.post(() -> callBack.onUpdateInfo(new Intent().putExtra("status", 3)));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
        new AlertDialog.Builder(context)
                .setTitle(info.getVersion_())
                .setPositiveButton("更新", null)
                .setCancelable(!force)
                .show();
    }
}
