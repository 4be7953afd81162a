/*
 * Gathers the identifiers sent at login: a stored random device id, IMEI, OAID, Android id, the
 * app version code and the SHA-1 of the first signing certificate. All values are static, written
 * by the background task started in init and read through plain getters. A reader that needs real
 * values must await the latch first, otherwise it may get the empty defaults.
 */
package com.valvivio.gsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.valvivio.gsdk.utils.Dispatcher;

import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Device values sent at login. init gathers them on a background thread and then counts down the
 * latch that innerLogin waits on; until then the getters answer their defaults.
 */
public class DeviceInfo {
    /**
     * Its count is 1, and the single countDown sits in finally, so the latch opens even when
     * gathering throws. On a second init the countDown does nothing, and the task only rewrites
     * the fields.
     */
    private static final CountDownLatch countDownLatch = new CountDownLatch(1);
    /**
     * These fields are volatile because the worker thread writes them and other threads read them.
     * "" and 0 remain whenever a read fails or has not happened yet.
     */
    private static volatile String deviceID = "";
    private static volatile String imei = "";
    private static volatile String oaid = "";
    private static volatile String androidID = "";
    private static volatile String sha1Sign = "";
    private static volatile int versionCode = 0;

    public static void init(Activity activity) {
        final Context context = activity.getApplicationContext();
        Dispatcher.runAsync(() -> {
            try {
                // The device id is made once and kept, so it stays the same across launches.
                SharedPreferences sp = context.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
                String id = sp.getString("device_id", "");
                if (id.isEmpty()) {
                    // A UUID string has 36 characters; dropping its four hyphens leaves a
                    // 32-character hex id.
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("device_id", id).apply();
                }
                deviceID = id;
                // All steps share one try, so the first failure skips the rest. For example, if
                // the OAID lookup throws, deviceID and imei are already set but oaid, androidID,
                // versionCode and sha1Sign keep their defaults.
                imei = readImei(context);
                oaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // GET_SIGNATURES is requested so that info.signatures is filled for sha1Hex.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                versionCode = info.versionCode;
                sha1Sign = sha1Hex(info.signatures);
            } catch (Exception e) {
                Log.e("LWSDK", "device info err: " + e);
            } finally {
                countDownLatch.countDown();
            }
        });
    }

    /**
     * "" where the system refuses the read, as it does without READ_PHONE_STATE.
     */
    private static String readImei(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    private static String sha1Hex(Signature[] signatures) throws Exception {
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Only the first signature is hashed. SHA-1 gives 20 bytes, and each byte becomes two
        // lowercase hex digits, so the result is 40 characters. A byte of -1 prints as "ff".
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static CountDownLatch getCountDownLatch() {return countDownLatch;}

    public static String getDeviceID() {return deviceID;}

    public static String getImei() {return imei;}

    public static String getOaid() {return oaid;}

    public static String getAndroidID() {return androidID;}

    public static String getSha1Sign() {return sha1Sign;}

    public static int getVersionCode() {return versionCode;}
}
