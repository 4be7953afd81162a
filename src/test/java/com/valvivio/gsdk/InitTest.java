/*
 * Tests of LWSDK.init and the privacy dialogs. They cover a first launch that waits for the
 * privacy agreement, a later launch that answers without asking, Huawei init failures that lead to
 * an exit dialog or a retry dialog, and the showPrivacy entry points for game engines. The
 * "isShowPrivacy" flag in the "data_cache" preferences marks the agreement as kept: when it is
 * true, init gives its answer with no privacy dialog.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.webkit.WebView;

import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class InitTest extends SdkTestSupport {
    @Test
    public void initialiseTheSdk() {
        // Set before init so that the dialog and the Umeng setup read these values.
        LWSDK.setPrivacyUrl("file:///android_asset/privacy.html");
        LWSDK.setUmengAppID("umeng-key");
        LWSDK.setUmengChannel("umeng-chn");
        Answer answer = new Answer();
        // The fresh activity has no agreement stored, so init shows the privacy dialog and holds
        // back the answer until the player agrees.
        LWSDK.init(initParam(), activity, answer);
        AlertDialog privacy = latestDialog();
        WebView html = privacy.findViewById(R.id.privacy_html);
        assertEquals("file:///android_asset/privacy.html", shadowOf(html).getLastLoadedUrl());
        assertFalse(answer.done());

        privacy.findViewById(R.id.privacy_agree).performClick();
        // The answer arrives from the background work after the click, so the test waits for it
        // while running the main looper.
        await(answer::done);
        idleFor(0);
        assertEquals(null, answer.failMsg);
        assertFalse(privacy.isShowing());
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        assertTrue(ShadowLog.getLogsForTag("LWSDK").stream().anyMatch(l -> l.msg.equals("status:3")));
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.equals("init appKey=umeng-key channel=umeng-chn")));
        // The device id is filled in after the answer arrives, so it needs its own wait.
        await(() -> !DeviceInfo.getDeviceID().isEmpty());

        // the agreement is kept: the next launch answers without the dialog
        Answer next = new Answer();
        // The agreement is now stored, so the answer arrives with no new dialog and latestDialog
        // still returns the first one.
        LWSDK.init(initParam(), activity, next);
        await(next::done);
        assertSame(privacy, latestDialog());
    }

    @Test
    public void huaweiInitRefusedPrivacyShowsExitDialog() {
        // Only the next Huawei init fails with this status; the SDK shows a dialog that cannot be
        // cancelled, its button kills the process, and the listener never answers.
        JosAppsClient.failNextInit(7401);
        Answer answer = initSdkExpectingDialog();
        AlertDialog dialog = latestDialog();
        assertEquals("未同意隐私协议", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(answer.done());
    }

    @Test
    public void huaweiInitWithoutHmsRetriesFromItsDialog() {
        // Both statuses bring up the HMS install dialog; its button retries init, and because only
        // one init was set to fail, the retry answers and the process stays alive.
        for (int status : new int[]{907135003, -10}) {
            JosAppsClient.failNextInit(status);
            Answer answer = initSdkExpectingDialog();
            AlertDialog dialog = latestDialog();
            assertEquals("未同意安装 HMS", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(answer::done);
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyDialogForEngines() {
        initSdk();
        Answer answer = new Answer();
        // showPrivacy shows its dialog even though initSdk stored the agreement, and it answers as
        // soon as agree is clicked, with no await needed.
        LWSDK.showPrivacy(answer);
        latestDialog().findViewById(R.id.privacy_agree).performClick();
        assertTrue(answer.done());

        // Unity: the agreement is kept, so the next call answers at once
        activity.getSharedPreferences("data_cache", 0).edit().putBoolean("isShowPrivacy", false).commit();
        Answer unity = new Answer();
        LWSDK.showPrivacyForUnity(unity);
        AlertDialog dialog = latestDialog();
        assertFalse(unity.done());
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertTrue(unity.done());
        Answer again = new Answer();
        LWSDK.showPrivacyForUnity(again);
        assertTrue(again.done());
        assertSame(dialog, latestDialog());
    }

    private Answer initSdkExpectingDialog() {
        // Taken first so the wait can tell when a new dialog has appeared.
        AlertDialog before = latestDialog();
        // The stored agreement skips the privacy dialog, so the only new dialog comes from the
        // failed init.
        activity.getSharedPreferences("data_cache", 0).edit().putBoolean("isShowPrivacy", true).commit();
        Answer answer = new Answer();
        LWSDK.init(initParam(), activity, answer);
        await(() -> latestDialog() != before);
        assertFalse(answer.done());
        return answer;
    }
}
