/*
 * Tests of LWSDK.login against the game server on loopback. They cover a full device login and
 * what it stores, a login through a stored session using check_session with its fallbacks, login
 * failure codes, and the anti-addiction steps that follow a login. server.settings changes what
 * the server answers, server.requests(path) lists the request bodies it received in order, and
 * received waits for the nth body.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.valvivio.gsdk.api.APIInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class LoginTest extends SdkTestSupport {
    private static final String LOGIN = "/api/auth/client/login_v2";
    private static final String CHECK_SESSION = "/api/auth/check_session/v2";
    private static final String HEARTBEAT = "/api/anti_addiction/check_online_time";

    /**
     * Waits for either onSuccess or onFail, so callers check response, failCode or failMsg.
     */
    private Answer login() {
        Answer answer = new Answer();
        LWSDK.login(answer);
        await(answer::done);
        return answer;
    }

    @Test
    public void logInToTheGameServer() throws Exception {
        // The local audit flag is set to false, but the login reply's audit_status 1 makes
        // isAuditStatus true, and skip_ad 1 comes back through getSkipAd.
        server.settings.put("audit_status", 1).put("skip_ad", 1);
        LWSDK.setAuditStatus(false);
        initSdk();
        JSONObject data = login().response.data;
        assertEquals(data.getString("token"), APIInfo.getToken());
        assertEquals(data.getString("session"), APIInfo.getSession());
        assertEquals(data.getString("hashed_uid"), LWSDK.getUid());
        assertEquals(1, LWSDK.getSkipAd());
        assertTrue(LWSDK.isAuditStatus());
        // The login also loads the ad configuration, so a bottom banner for the huawei_adnet
        // network can be looked up right after the answer.
        assertEquals("testw6vs28auh3", ClassifyConfManager.getInstance().getBannerConfig("bottom", "huawei_adnet").getString("ad_id"));
        // The device id is sent as openid.
        assertEquals(DeviceInfo.getDeviceID(), received(LOGIN, 1).getString("openid"));
        List<JSONObject> events = server.requests("/api/stat/event");
        // The sdk_init__reg event is sent after the login answer, so the test waits for it; it
        // carries the token that login has just stored.
        await(() -> events.stream().anyMatch(e -> e.toString().contains("sdk_init__reg")));
        JSONObject reg = events.stream().filter(e -> e.toString().contains("sdk_init__reg")).findFirst().get();
        assertEquals(data.getString("token"), reg.getString("token"));
    }

    @Test
    public void storedSessionLogsInThroughCheckSessionAndFallsBackToFullLogin() throws Exception {
        initSdk();
        login();
        // onPause stores the session, so the next init and login go through check_session with the
        // stored token instead of a second full login.
        LWSDK.onPause();
        initSdk();
        assertTrue(login().response.data.getInt("ttl") > 0);
        assertEquals(APIInfo.getToken(), received(CHECK_SESSION, 1).getString("token"));
        assertEquals(1, server.requests(LOGIN).size());

        // the server answers ttl 0 for a session it did not issue: a full login follows
        activity.getSharedPreferences("data_cache", 0).edit().putString("session", "stale").commit();
        initSdk();
        assertNotNull(login().response);
        assertEquals(2, server.requests(CHECK_SESSION).size());
        assertEquals(2, server.requests(LOGIN).size());

        // a check_session error: a full login too
        server.failNext(CHECK_SESSION, 500, "busy");
        assertNotNull(login().response);
        assertEquals(3, server.requests(LOGIN).size());
    }

    @Test
    public void loginFailureCodes() {
        initSdk();
        // Code 10017 brings up a dialog with the server's message that cannot be cancelled, and
        // its button kills the process.
        server.failNext(LOGIN, 10017, "账号已停用");
        AlertDialog before = latestDialog();
        LWSDK.login(new Answer());
        await(() -> latestDialog() != before);
        AlertDialog dialog = latestDialog();
        assertEquals("账号已停用", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Code 10020 instead reaches the listener's onFail with the server's code and message.
        server.failNext(LOGIN, 10020, "设备异常");
        Answer answer = login();
        assertEquals(10020, answer.failCode);
        assertEquals("设备异常", answer.failMsg);
    }

    @Test
    public void antiAddictionOnLogin() throws Exception {
        initSdk();
        login();
        // By default the login opens the real-name dialog (the one with the personId field) and
        // sends no heartbeat.
        assertNotNull(latestDialog().findViewById(R.id.personId));
        assertTrue(server.requests(HEARTBEAT).isEmpty());

        // With anti_addiction_status 0 the login sends an OPEN heartbeat whose play_session is
        // getUUid.
        server.settings.put("anti_addiction_status", 0);
        login();
        JSONObject heartbeat = received(HEARTBEAT, 1);
        assertEquals("OPEN", heartbeat.getString("action"));
        assertEquals(LWSDK.getUUid(), heartbeat.getString("play_session"));

        // A curfew answer brings up a reminder dialog that cannot be cancelled, and its button
        // finishes the game activity.
        server.settings.put("curfew", true);
        AlertDialog before = latestDialog();
        login();
        await(() -> latestDialog() != before);
        AlertDialog stop = latestDialog();
        assertEquals("防沉迷提醒", shadowOf(stop).getTitle().toString());
        assertFalse(shadowOf(stop).isCancelable());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(activity.isFinishing());
    }
}
