/*
 * Tests of the real-name verification dialog that showPrivacyBeginNameVerify opens after a login.
 * Each test starts with that dialog open. submit types a name and an id number and clicks
 * agree_submit. The outcome is either the dialog closing or a new dialog whose message the test
 * reads.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Comparator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class RealNameVerifyTest extends SdkTestSupport {
    private static final String VERIFY = "/api/anti_addiction/real_name_verify";
    /**
     * The verification dialog opened before each test; the dialogs that submits open are told
     * apart from it by identity.
     */
    private AlertDialog dialog;

    @Before
    public void openDialog() throws Exception {
        // With anti_addiction_status 0 the login opens no real-name dialog of its own, so the
        // dialog under test comes only from showPrivacyBeginNameVerify.
        server.settings.put("anti_addiction_status", 0);
        initAndLogin();
        LWSDK.setIsShowPrivacyBeforePermission(true);
        LWSDK.showPrivacyBeginNameVerify();
        dialog = latestDialog();
    }

    private void submit(String name, String personId) {
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.personId)).setText(personId);
        dialog.findViewById(R.id.agree_submit).performClick();
    }

    /** Waits for the dialog the submit opens and answers its message. */
    private String nextDialogMessage() {
        // A submit shows its result as a new dialog, so the wait ends once latestDialog is no
        // longer the verification dialog.
        await(() -> latestDialog() != dialog);
        return shadowOf(latestDialog()).getMessage().toString();
    }

    @Test
    public void realNameVerificationDialog() throws Exception {
        // Counted first, so the heartbeat sent after verification is the one at heartbeats + 1.
        int heartbeats = server.requests("/api/anti_addiction/check_online_time").size();
        // An accepted id closes the dialog, sends real_name and id_num, and then sends an OPEN
        // heartbeat.
        submit("张三", "11010519491231002X");
        await(() -> !dialog.isShowing());
        JSONObject sent = received(VERIFY, 1);
        assertEquals("张三", sent.getString("real_name"));
        assertEquals("11010519491231002X", sent.getString("id_num"));
        assertEquals("OPEN", received("/api/anti_addiction/check_online_time", heartbeats + 1).getString("action"));
        // the 5-minute heartbeat's timer, the newest one, ends its thread when the game is destroyed
        Thread heartBeat = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .max(Comparator.comparingInt(t -> Integer.parseInt(t.getName().substring(6)))).get();
        LWSDK.onDestroy();
        heartBeat.join(5000);
        assertFalse(heartBeat.isAlive());
    }

    @Test
    public void notVerifiedShowsTheErrorDialog() {
        // The server rejects this id, so an error dialog appears and the verification dialog stays
        // open for another attempt.
        submit("张三", "110105194912310021");
        assertEquals("姓名未输入，身份证输入不符合规范或名字与身份证不符!", nextDialogMessage());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void idOverThirtyCharactersIsNotSent() {
        // A 31-character id is refused before anything is sent, so the server never sees a verify
        // request.
        submit("张三", "1234567890123456789012345678901");
        assertEquals("身份证输入长度过长!", nextDialogMessage());
        assertTrue(server.requests(VERIFY).isEmpty());
    }

    @Test
    public void serverErrorShowsTheNetworkErrorDialog() {
        // An HTTP 500 from the verify path shows the network error message, not the rejection
        // message.
        server.failNext(VERIFY, 500, "busy");
        submit("张三", "11010519491231002X");
        assertEquals("网络错误，请重新提交!", nextDialogMessage());
    }

    @Test
    public void checkboxSwapsButtonsAndLinkOpensPrivacy() {
        ((CheckBox) dialog.findViewById(R.id.agree_checkbox)).setChecked(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.agree_submit).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.not_agree_submit).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.agree_checkbox)).setChecked(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.agree_submit).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.not_agree_submit).getVisibility());

        // The URL is set after the dialog opened and still appears in the page, so it is read when
        // the link is clicked.
        LWSDK.setPrivacyUrl("file:///android_asset/privacy.html");
        dialog.findViewById(R.id.privacy).performClick();
        WebView html = latestDialog().findViewById(R.id.privacy_html);
        assertEquals("file:///android_asset/privacy.html", shadowOf(html).getLastLoadedUrl());
        assertFalse(latestDialog() == dialog);
    }
}
