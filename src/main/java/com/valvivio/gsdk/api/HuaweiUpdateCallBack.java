/*
 * Handles the result of a Huawei update check. When the result carries upgrade info and a game
 * activity exists, Huawei's update dialog is shown on that activity; the market and store
 * callbacks do nothing.
 */
package com.valvivio.gsdk.api;

import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.valvivio.gsdk.LWSDK;

import java.io.Serializable;

/**
 * 华为更新回调，版本检测完成后执行。
 */
public class HuaweiUpdateCallBack implements CheckUpdateCallBack {

    /**
     * 新版本信息更新回调，版本检测完成后执行。
     */
    @Override
    public void onUpdateInfo(Intent intent) {
        // Defaults to -1 when the extra is absent; the status is only logged and decides nothing.
        int status = intent.getIntExtra("status", -1);
        Log.i("LWSDK", "status:" + status);
        // A null value or any other type skips the dialog entirely.
        Serializable info = intent.getSerializableExtra("updatesdk_update_info");
        if (info instanceof ApkUpgradeInfo) {
            ApkUpgradeInfo updateInfo = (ApkUpgradeInfo) info;

            // Only a value of exactly 1 forces the update; any other value lets the user skip it.
            boolean isForceUpdate = updateInfo.getIsCompulsoryUpdate_() == 1;
            // 显示华为更新对话框，强制更新时不可跳过
             if (LWSDK.getGameActivity() != null) {
                 JosApps.getAppUpdateClient(LWSDK.getGameActivity()).showUpdateDialog(LWSDK.getGameActivity(), updateInfo, isForceUpdate);
             }
        }

    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
    }

    @Override
    public void onMarketStoreError(int responseCode) {
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
    }
}
