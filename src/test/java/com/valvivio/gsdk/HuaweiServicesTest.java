/*
 * Robolectric tests of the Huawei-facing LWSDK calls: the app update check, account sign-in,
 * player-info retries and opening the app market. Each test first initialises the SDK, then sets
 * state through test hooks on the Huawei client classes (AppUpdateClient.offerUpgrade,
 * AccountAuthManager.signIn). It then checks the dialogs, the started activities and the lines
 * logged under the "LWSDK" tag. idleFor(0) runs whatever the calls posted to the main looper.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class HuaweiServicesTest extends SdkTestSupport {
    /**
     * Tests compare counts from before and after a call, because init has already logged some of
     * these lines.
     */
    private static long logCount(String msg) {
        return ShadowLog.getLogsForTag("LWSDK").stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void huaweiUpdateCheck() {
        initSdk();
        // Init itself logs "status:3", so the count is taken first; with no upgrade on offer the
        // check adds exactly one such line and opens no dialog.
        long checks = logCount("status:3");
        AlertDialog before = latestDialog();
        LWSDK.huaweiCheckUpdate();
        idleFor(0);
        assertEquals(checks + 1, logCount("status:3"));
        assertSame(before, latestDialog());

        // An offer built with 1 brings up a dialog that cannot be cancelled; the next offer, built
        // with 0, gives a cancelable one.
        AppUpdateClient.offerUpgrade(new ApkUpgradeInfo("2.0.0", 1));
        LWSDK.huaweiCheckUpdate();
        idleFor(0);
        AlertDialog forced = latestDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        AppUpdateClient.offerUpgrade(new ApkUpgradeInfo("2.0.0", 0));
        LWSDK.huaweiCheckUpdate();
        idleFor(0);
        assertTrue(shadowOf(latestDialog()).isCancelable());
    }

    @Test
    public void huaweiSignIn() {
        initSdk();
        ShadowActivity game = shadowOf(activity);
        LWSDK.onHuaweiLogin();
        idleFor(0);
        ShadowActivity.IntentForResult signIn = game.getNextStartedActivityForResult();
        // With no account signed in, login starts the sign-in intent for a result with request
        // code 1000.
        assertEquals(1000, signIn.requestCode);
        assertEquals("com.huawei.hms.account.signIn", signIn.intent.getAction());

        // With an account already signed in, login starts no activity and logs its success line
        // once; the finally block signs out again so later tests begin with no account.
        AccountAuthManager.signIn(new AuthAccount());
        try {
            LWSDK.onHuaweiLogin();
            idleFor(0);
            assertNull(game.getNextStartedActivityForResult());
            assertEquals(1, logCount("华为获取信息成功完成"));
        } finally {
            AccountAuthManager.signIn(null);
        }
    }

    @Test
    public void failedPlayerInfoIsAskedForAgainOnlyThreeTimes() {
        initSdk();
        LWSDK.getPlayersClient();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs posted tasks one at a time, up to 100, until the looper is idle, so each delayed
        // retry runs in turn; four failure lines mean the first request plus three retries.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertEquals(4, logCount("华为获取信息成功失败"));
    }

    @Test
    public void openTheAppMarket() {
        initSdk();
        LWSDK.openMarketWithPkgName("com.example.game");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), market.getData());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
