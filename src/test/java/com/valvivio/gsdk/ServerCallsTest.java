/*
 * Tests of LWSDK's server calls made after init and a device login. They cover event reports and
 * the bodies they send, reports from lifecycle callbacks, server queries, archive saves, the
 * update and signature checks, direct BasicAPI.request calls, and network failures. call runs one
 * request and waits for its answer while running the main looper. events selects the
 * /api/stat/event bodies that have a given event_id. Requests carry the token from the login done
 * before each test.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.games.Games;
import com.valvivio.gsdk.api.APIInfo;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.StatEventParam;
import com.valvivio.gsdk.netwok.HttpMethod;

import java.net.ServerSocket;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ServerCallsTest extends SdkTestSupport {
    private static final String EVENT = "/api/stat/event";

    @Before
    public void logIn() {
        initAndLogin();
    }

    /**
     * Returns after either onSuccess or onFail; tests read response for success and failCode for
     * failure.
     */
    private static Answer call(Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        await(answer::done);
        return answer;
    }

    /** The event reports with this event_id, in the order the server got them. */
    private List<JSONObject> events(String eventId, int count) {
        // Reports arrive in the background, so this waits until at least count of them exist and
        // then re-reads the list.
        await(() -> events(eventId).size() >= count);
        return events(eventId);
    }

    private List<JSONObject> events(String eventId) {
        return server.requests(EVENT).stream().filter(b -> b.optString("event_id").equals(eventId)).collect(Collectors.toList());
    }

    @Test
    public void reportEvents() throws Exception {
        StatEventParam one = new StatEventParam();
        one.action = "open_shop";
        one.timestamp = 100;
        one.ext = new JSONObject().put("shop", 2);
        StatEventParam two = new StatEventParam();
        two.action = "buy";
        // An array of two events goes out as one request with two data entries, and a single event
        // as one entry, so six calls give six USER_ACTION bodies in call order.
        call(a -> LWSDK.reportEvent(new StatEventParam[]{one, two}, a));
        call(a -> LWSDK.reportEvent(one, a));
        call(a -> LWSDK.reportUserGuide(3, a));
        call(a -> LWSDK.reportSkipGuide(4, a));
        call(a -> LWSDK.reportEnterStage(5, a));
        assertEquals(0, call(a -> LWSDK.reportEndStage(1, 2, 3, 4, 5, a)).response.code);

        List<JSONObject> bodies = events("USER_ACTION", 6);
        JSONArray first = bodies.get(0).getJSONArray("data");
        assertEquals(2, first.length());
        // Comparing the whole string also fixes the key order; the second event has no ext because
        // none was set.
        assertEquals("{\"timestamp\":100,\"action\":\"open_shop\",\"ext\":{\"shop\":2}}", first.getJSONObject(0).toString());
        assertFalse(first.getJSONObject(1).has("ext"));
        assertEquals(1, bodies.get(1).getJSONArray("data").length());
        // Each helper becomes one action with its own ext; the five arguments of reportEndStage
        // map in order, so 1, 2, 3, 4, 5 become stage, status, continue_times, op_times and
        // cost_t.
        String[] actions = {"new_user_guide", "skip_guide", "enter_stage", "end_stage"};
        String[] exts = {"{\"guide_id\":3}", "{\"guide_id\":4}", "{\"stage\":5}",
                "{\"stage\":1,\"status\":2,\"continue_times\":3,\"op_times\":4,\"cost_t\":5}"};
        for (int i = 0; i < 4; i++) {
            JSONObject event = bodies.get(i + 2).getJSONArray("data").getJSONObject(0);
            assertEquals(actions[i], event.getString("action"));
            assertEquals(exts[i], event.getJSONObject("ext").toString());
        }
    }

    @Test
    public void lifecycleReports() throws Exception {
        // onPause stores the token in preferences, hides the floating buoy and sends a CLOSE
        // heartbeat, which arrives in the background and is waited for.
        LWSDK.onPause();
        assertEquals(APIInfo.getToken(), activity.getSharedPreferences("data_cache", 0).getString("token", ""));
        assertFalse(Games.getBuoyClient(activity).isFloatWindowShown());
        List<JSONObject> heartbeats = server.requests("/api/anti_addiction/check_online_time");
        await(() -> heartbeats.stream().anyMatch(b -> b.optString("action").equals("CLOSE")));
        LWSDK.onResume();
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());

        // onStop reports ACTIVE_TIME enter_bg, and its enter_ts is no later than its leave_ts.
        LWSDK.onStop();
        JSONObject stop = events("ACTIVE_TIME", 1).get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("enter_bg", stop.getString("action"));
        assertTrue(stop.getJSONObject("ext").getLong("enter_ts") <= stop.getJSONObject("ext").getLong("leave_ts"));

        // With the token cleared the second onStop sends nothing, so the second ACTIVE_TIME report
        // is the exit one from onDestroy.
        APIInfo.setToken("");
        LWSDK.onStop();
        LWSDK.onDestroy();
        List<JSONObject> active = events("ACTIVE_TIME", 2);
        assertEquals("exit", active.get(1).getJSONArray("data").getJSONObject(0).getString("action"));
        // Running the posted work that has a delay adds no third ACTIVE_TIME report.
        idleFor(100);
        assertEquals(2, events("ACTIVE_TIME").size());
    }

    @Test
    public void serverQueries() throws Exception {
        // The server reports the caller's address, which is loopback here.
        assertEquals("127.0.0.1", call(LWSDK::getClientIp).response.data.getString("ip"));
        JSONObject region = call(LWSDK::getClientIPAndRegion).response.data;
        assertEquals("127.0.0.1", region.getString("ip"));
        assertEquals("局域网", region.getString("region"));
        long serverTime = Long.parseLong(call(LWSDK::getServeTime).response.data.getString("timestamp"));
        // The server time is in seconds and must be within five seconds of the device clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - serverTime) < 5);
        // The counter starts at 0, an increment returns 1, and a later read still returns 1; a
        // delta of 0 asks for exact equality.
        assertEquals(0, call(a -> LWSDK.getDailyCount("spin", a)).response.data.getDouble("count"), 0);
        assertEquals(1, call(a -> LWSDK.incrDailyCount("spin", a)).response.data.getDouble("count"), 0);
        assertEquals(1, call(a -> LWSDK.getDailyCount("spin", a)).response.data.getDouble("count"), 0);
    }

    @Test
    public void saveArchive() throws Exception {
        JSONObject profile = new JSONObject().put("gold", 10);
        // With use_client_version true the saved version is the one sent, 7; with false the server
        // ignores the 1 it was sent and answers 8.
        assertEquals(7, call(a -> LWSDK.updateArchiveInfo(profile, 7, true, a)).response.data.getInt("version"));
        assertEquals(8, call(a -> LWSDK.updateArchiveInfo(profile, 1, false, a)).response.data.getInt("version"));
        JSONObject sent = received("/api/user/asset/update", 2);
        assertEquals("{\"gold\":10}", sent.getJSONObject("ext").toString());
        assertEquals(1, sent.getInt("version"));
        assertFalse(sent.getBoolean("use_client_version"));
    }

    @Test
    public void serverUpdateAndSignatureChecks() throws Exception {
        // The update check sends the app's version code and gets need_update true; the signature
        // check sends the SHA-1 of the signature and fails with code 10030.
        assertTrue(call(LWSDK::checkAndroidUpdate).response.data.getBoolean("need_update"));
        assertEquals(DeviceInfo.getVersionCode(), received("/api/update/check_apk_update", 1).getInt("version_code"));
        assertEquals(10030, call(LWSDK::verifyApkSign).failCode);
        assertEquals(DeviceInfo.getSha1Sign(), received("/api/client/verify", 1).getString("keystore_sha1"));
    }

    @Test
    public void anyServerCall() throws Exception {
        // A gzip request gets the token added to its body next to the given fields; the reply's
        // data is 1, not a JSON object, so only strData holds it.
        Answer answer = call(a -> BasicAPI.request("/api/lottery/incr_daily_count", "{\"counter_key\":\"gift\",\"t\":5}", HttpMethod.HTTP_METHOD_POST, true, a));
        assertEquals("1", answer.response.strData);
        JSONObject sent = received("/api/lottery/incr_daily_count", 1);
        assertEquals(5, sent.getInt("t"));
        assertEquals(APIInfo.getToken(), sent.getString("token"));
        // A GET sends no body, and this call fails with code 99.
        assertEquals(99, call(a -> BasicAPI.request("/api/ip", "[1]", HttpMethod.HTTP_METHOD_GET, false, a)).failCode);
    }

    @Test
    public void networkFailures() throws Exception {
        // A non-200 HTTP status such as 404 becomes the fail code.
        assertEquals(404, call(a -> BasicAPI.request("/api/none", "{}", HttpMethod.HTTP_METHOD_GET, false, a)).failCode);
        // A token the server did not issue fails with 10001.
        assertEquals(10001, call(a -> {
            APIInfo.setToken("forged");
            LWSDK.getDailyCount("spin", a);
        }).failCode);

        // The port is taken from a socket that is closed again, so nothing listens on it and the
        // connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        InitParam param = initParam();
        param.host = "http://127.0.0.1:" + closedPort;
        LWSDK.init(param, activity, new Answer());
        Answer refused = call(LWSDK::getClientIp);
        // A refused connection gives code -1, with the exception text as the message.
        assertEquals(-1, refused.failCode);
        assertTrue(refused.failMsg.contains("ConnectException"));

        // debug picks the debug host
        param.debug = true;
        // The host still points at the closed port, so a successful reply shows that debug mode
        // uses debugHost.
        param.debugHost = initParam().host;
        LWSDK.init(param, activity, new Answer());
        assertEquals("127.0.0.1", call(LWSDK::getClientIp).response.data.getString("ip"));
    }
}
