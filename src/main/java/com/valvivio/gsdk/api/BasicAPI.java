/*
 * Wraps the SDK's backend HTTP endpoints as static calls that do their network work off the UI
 * thread through Dispatcher.runAsync and report back through IAPICallListener, usually on the game
 * activity's UI thread. Most calls build a JSON body holding a seconds timestamp "t" and the token
 * kept in APIInfo, send it with NetworkManager's createLWHttpRequest and processLWHttpResponse,
 * and map response code 0 to onSuccess and any other code to onFail. login is the entry point: it
 * runs a full login or checks the saved session, and the token and session it stores in APIInfo
 * are what the later calls send. Shared state is the skipAd flag read back by getSkipAd, along
 * with values login pushes into LWSDK such as audit status, uid and the saved ad display count.
 */
package com.valvivio.gsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.valvivio.gsdk.DeviceInfo;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.netwok.HttpMethod;
import com.valvivio.gsdk.netwok.LWHttpResponse;
import com.valvivio.gsdk.netwok.NetworkManager;
import com.valvivio.gsdk.utils.Dispatcher;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicAPI {
    /**
     * Holds the server's "skip_ad" value from the most recent successful login, or 0 when the key
     * is absent. It stays 0 until a login succeeds and is only read back through getSkipAd.
     */
    private static int skipAd = 0;

    /**
     * Endpoint paths are relative and are handed unchanged to NetworkManager.createLWHttpRequest.
     */
    private static String userLoginUrl = "/api/auth/client/login_v2";
    private static String verifyApkSignUrl = "/api/client/verify";
    private static String checkApkUpdateUrl = "/api/update/check_apk_update";
    private static String checkSessionUrl = "/api/auth/check_session/v2";
    private static String reportEventUrl = "/api/stat/event";
    private static String updateArchiveInfoUrl = "/api/user/asset/update";
    private static String getClientIpUrl = "/api/ip";
    private static String getDailyCountUrl = "/api/lottery/get_daily_count";
    private static String incrDailyCountUrl = "/api/lottery/incr_daily_count";
    private static String antiAddictionRealNameVerifyUrl = "/api/anti_addiction/real_name_verify";
    private static String antiAddictionCheckOnlineTimeUrl = "/api/anti_addiction/check_online_time";
    private static String getServeTimeUrl = "/api/timestamp";
    private static String reportFinishAdVideoUrl = "/api/effect/report_result";
    private static String reportApplyResultUrl = "/api/effect/report_apply_result";
    private static String getIpAndRegionUrl = "/api/ip_region";
    /**
     * Chooses a full login when the saved session or token is null or empty; otherwise it reuses
     * the saved session and checks the token through checkSession, which itself falls back to
     * innerLogin. The blocking request runs on the async thread, and all handling of the result,
     * including the listener callback, happens on the game activity's UI thread.
     */
    public static void login(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            String session = APIInfo.getSession();
            String token = APIInfo.getToken();
            APIResponse ares;
            if (session == null || session.isEmpty() || token == null || token.isEmpty()) {
                ares = innerLogin();
            } else {
                // The saved session must be set on NetworkManager before checkSession, so that the
                // check request is sent under the session being validated.
                NetworkManager.getInstance().setHttpSession(session);
                ares = checkSession(token);
            }
            // The game activity is read once here and serves both for runOnUiThread and for the
            // SharedPreferences lookup below.
            Activity at = LWSDK.getGameActivity();
            at.runOnUiThread(() -> {
                if (ares.code == 0) {
                    // These configuration checks run only after the server has accepted the login.
                    // A value of -1000 shows a long toast and returns early, so neither onSuccess
                    // nor onFail reaches the caller and nothing below runs, uid and skipAd
                    // included.
                    if (LWSDK.getReportRegisterShowAdTimesNeed() == -1000) {
                        Toast.makeText(LWSDK.getGameActivity(), "登录失败，gsdk_config.json 文件缺少 reportRegisterShowAdTimesNeed 参数配置", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (LWSDK.getReportBehaviorShowAdTimesNeed() == -1000) {
                        Toast.makeText(LWSDK.getGameActivity(), "登录失败，gsdk_config.json 文件缺少 reportBehaviorShowAdTimesNeed 参数配置", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // optString never returns null, so the equals call below cannot throw when the
                    // key is missing; it just compares an empty string.
                    String status = ares.data.optString("real_name_status");
                    int antiAddictionStatus = ares.data.optInt("anti_addiction_status");
                    // A new 32-character id is made on every successful login: a random UUID with
                    // its four dashes removed (36 minus 4).
                    LWSDK.setUUid(UUID.randomUUID().toString().replace("-", ""));
                    // The two branches exclude each other. Only when the status is NOT_VERIFY and
                    // anti_addiction_status is exactly 1 does the privacy and real-name flow
                    // start; in every other case an OPEN heartbeat is sent instead, so no
                    // heartbeat leaves from this method in the first case.
                    if (status.equals("NOT_VERIFY") && antiAddictionStatus == 1) {
                        //开启隐私政策
                        LWSDK.showPrivacyBeginNameVerify();
                    } else {
                        LWSDK.heartBeat("OPEN", new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse ares) {
                                // should_stop_playing defaults to 0. A value of 1 blocks play with
                                // a dialog, and any other value starts the repeating heartbeat
                                // through circulateHeartBeat.
                                int shouldStopPlaying = ares.data.optInt("should_stop_playing", 0);
                                if (shouldStopPlaying == 1) {
                                    // The activity is checked again because this callback can
                                    // arrive later than the login result, and with no activity the
                                    // stop dialog is skipped.
                                    if (LWSDK.getGameActivity() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                        builder.setTitle("防沉迷提醒");
                                        builder.setMessage("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息");
                                        builder.setPositiveButton("下线休息", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                LWSDK.getGameActivity().finish();
                                            }
                                        });
                                        // A non-cancelable dialog cannot be closed with back or an
                                        // outside touch, so the button that finishes the activity
                                        // is the only way out.
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                } else {
                                    LWSDK.circulateHeartBeat();
                                }
                            }

                            // Heartbeat failures are ignored here, so the repeating heartbeat is
                            // never started when the first OPEN call fails.
                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                    }


                    // The uid falls back to the literal "uid" when hashed_uid is absent. It is
                    // also the key into the private "data_cache" preferences for the stored
                    // reward-video display count, which starts at 0 for a key never seen, so every
                    // login without hashed_uid shares a single counter.
                    String uid = ares.data.optString("hashed_uid", "uid");
                    Log.i("LWSDK", "uid:" + uid);
                    int adDisplayTimes = at.getSharedPreferences("data_cache", Context.MODE_PRIVATE).getInt(uid, 0);
                    LWSDK.setUid(uid);
                    LWSDK.setAdDisplayRewardViedoTimes(adDisplayTimes);
                    skipAd = ares.data.optInt("skip_ad", 0);
                    Log.i("LWSDK", "skipAd:" + skipAd);
                    int userDayAge = ares.data.optInt("user_day_age", 0);
                    // Only user_day_age from 1 through 6 inclusive is logged; for example 3 is
                    // logged while 0 or 7 is not. Nothing is sent in either case.
                    if (1 <= userDayAge && userDayAge <= 6) {
                        Log.i("LWSDK", "进入次留上报");
                    }
                    // The caller is told of success only after uid, the ad count and skipAd are
                    // stored, so its callback can read them through LWSDK and getSkipAd.
                    listener.onSuccess(ares);
                } else {
                    String msg = ares.message;
                    int code = ares.code;
                    // Server code 10017 is the one failure that does not reach the listener. It
                    // opens a non-cancelable dialog showing the server message, and its only
                    // button ends the process.
                    if (code == 10017) {
                        Log.e("LWSDK", "code:" + code + ",msg:" + msg);
                        AlertDialog.Builder builder = new AlertDialog.Builder(at, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        builder.setMessage(msg);
                        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The whole process is killed here, not just the activity closed,
                                // so the app stops entirely.
                                Process.killProcess(Process.myPid());
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        // Every other non-zero code, including 99 from innerLogin or checkSession,
                        // is passed to the caller unchanged.
                        listener.onFail(code, msg);
                    }
                }

            });
        });
    }

    /**
     * Performs a full device login synchronously on the calling worker thread and returns the
     * response instead of calling back. Any exception anywhere in it, such as a missing required
     * key in the reply, becomes code 99 with a generic message.
     */
    private static APIResponse innerLogin() {
        try {
            try {
                // Waits at most one second for DeviceInfo's latch, and the result of await is
                // ignored. After a timeout the login goes ahead with whatever device ids
                // DeviceInfo holds at that moment.
                DeviceInfo.getCountDownLatch().await(1, TimeUnit.SECONDS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This value is in seconds. The reported "cost" is therefore whole
            // seconds, e.g. start 1000 and end 1002 gives a cost of 2.
            long startTime = System.currentTimeMillis() / 1000;
            String openid = DeviceInfo.getDeviceID();
            JSONObject body = new JSONObject();
            body.put("openid", openid);
            body.put("imei", DeviceInfo.getImei());
            body.put("oaid", DeviceInfo.getOaid());
            JSONArray adPlatformsArray = new JSONArray();

            try {
                // The ad module is loaded by reflection, so without the AdManager class
                // "ad_platforms" is sent as an empty array. Only ClassNotFoundException is caught
                // here; a missing method or a failing invoke reaches the outer catch and the whole
                // login returns 99.
                String[] adPlatforms = (String[]) Class.forName("com.valvivio.gsdk.ad.AdManager").getMethod("getSupportAdPlatforms").invoke(null);
                for (String ap : adPlatforms) {
                    adPlatformsArray.put(ap);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            body.put("ad_platforms", adPlatformsArray);
            body.put("android_id", DeviceInfo.getAndroidID());
            body.put("attribution_mode", APIInfo.getAttributionMode());
            // A fresh random session id is set on NetworkManager before the login request. The
            // session the server returns is only stored in APIInfo below, and the next call to
            // login applies it.
            String session = UUID.randomUUID().toString().replace("-", "");
            NetworkManager.getInstance().setHttpSession(session);
            HttpURLConnection loginConn = NetworkManager.getInstance().createLWHttpRequest(userLoginUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
            LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(loginConn, true, true);
            if (resp.code == 0) {
                // The "register" flag decides the event name, telling a new account apart from a
                // returning one; it defaults to false, which gives sdk_init__login.
                boolean isRegister = resp.data.optBoolean("register", false);
                StatEventParam statEvent = new StatEventParam();
                statEvent.action = isRegister ? "sdk_init__reg" : "sdk_init__login";
                statEvent.timestamp = System.currentTimeMillis() / 1000;
                statEvent.ext = new JSONObject();
                statEvent.ext.put("cost", statEvent.timestamp - startTime);
                // "res" is always 0 in this branch, since it is only reached when resp.code is 0.
                statEvent.ext.put("res", resp.code);
                // The timing report runs as its own async task. Its result is only logged and does
                // not change what innerLogin returns.
                reportEvent(statEvent, "TIME_COST", new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse ares) {
                        Log.i("LWSDK", statEvent.action + " report success");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e("LWSDK", "login report err: " + msg);
                    }
                });
                JSONObject data = resp.data;
                // getString and getJSONObject throw when the key is missing. Such an exception
                // lands in the outer catch and gives code 99, even if the token has already been
                // stored by then.
                String token = data.getString("token");
                APIInfo.setToken(token);
                String session1 = data.getString("session");
                APIInfo.setSession(session1);
                JSONObject conf = data.getJSONObject("conf");
                int auditStatus = conf.getInt("audit_status");
                // Any audit_status above 0 turns audit mode on, while 0 or a negative value turns
                // it off.
                if (auditStatus > 0) {
                    LWSDK.setAuditStatus(true);
                } else {
                    LWSDK.setAuditStatus(false);
                }
                try {
                    // Also by reflection: the singleton comes from getInstance() and receives the
                    // "conf" object as a JSON string through initConf. If the class is absent,
                    // this step is skipped and the login still succeeds.
                    Class<?> confManagerClass = Class.forName("com.valvivio.gsdk.ClassifyConfManager");
                    Method m = confManagerClass.getMethod("getInstance");
                    confManagerClass.getMethod("initConf", String.class).invoke(m.invoke(null), data.getJSONObject("conf").toString());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Success returns the whole server data object with a null message, and login
                // reads its fields such as real_name_status, hashed_uid and skip_ad from it.
                return new APIResponse(0, null, data);
            } else {
                Log.e("LWSDK", resp.message);
                // The server's own code and message are passed on, so login's handling of 10017
                // sees the server value here.
                return new APIResponse(resp.code, resp.message, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new APIResponse(99, "未知错误", null);
        }
    }

    /**
     * Checks the saved token and returns the same kind of response as innerLogin. It succeeds only
     * when the code is 0 and "ttl" is above 0; a non-zero code or a ttl of 0 or less falls through
     * to a full innerLogin, so the caller gets a fresh login result instead. For example, ttl 0
     * leads to a new login request.
     */
    private static APIResponse checkSession(String token) {
        try {
            long startTime = System.currentTimeMillis() / 1000;
            JSONObject body = new JSONObject();
            // "t" is the current time in seconds, cast to int.
            body.put("t", (int) (System.currentTimeMillis() / 1000));
            body.put("token", token);
            JSONArray adPlatformsArray = new JSONArray();
            try {
                String[] adPlatforms = (String[]) Class.forName("com.valvivio.gsdk.ad.AdManager").getMethod("getSupportAdPlatforms").invoke(null);
                for (String ap : adPlatforms) {
                    adPlatformsArray.put(ap);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            body.put("ad_platforms", adPlatformsArray);
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(checkSessionUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
            LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
            if (resp.code == 0) {
                JSONObject data = resp.data;
                // A reply without "ttl" throws here and gives code 99 instead of falling back to
                // innerLogin.
                if (data.getInt("ttl") > 0) {
                    JSONObject conf = data.getJSONObject("conf");
                    int auditStatus = conf.getInt("audit_status");
                    if (auditStatus > 0) {
                        LWSDK.setAuditStatus(true);
                    } else {
                        LWSDK.setAuditStatus(false);
                    }
                    StatEventParam statEvent = new StatEventParam();
                    // The event name sdk_init__cs marks a session check, kept apart from the reg
                    // and login events in innerLogin; the cost is worked out the same way, in
                    // whole seconds.
                    statEvent.action = "sdk_init__cs";
                    statEvent.timestamp = System.currentTimeMillis() / 1000;
                    statEvent.ext = new JSONObject();
                    statEvent.ext.put("cost", statEvent.timestamp - startTime);
                    statEvent.ext.put("res", resp.code);
                    reportEvent(statEvent, "TIME_COST", new IAPICallListener() {
                        @Override
                        public void onSuccess(APIResponse ares) {

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Log.e("LWSDK", "login report err: " + msg);
                        }
                    });
                    try {
                        Class<?> confManagerClass = Class.forName("com.valvivio.gsdk.ClassifyConfManager");
                        Method m = confManagerClass.getMethod("getInstance");
                        confManagerClass.getMethod("initConf", String.class).invoke(m.invoke(null), data.getJSONObject("conf").toString());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Unlike innerLogin, this path stores no new token or session, since the saved
                    // ones were just accepted.
                    return new APIResponse(0, null, data);
                } else {
                    return innerLogin();
                }
            } else {
                return innerLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new APIResponse(99, "未知错误", null);
        }
    }


    /**
     * Sends the signing certificate's SHA-1 from DeviceInfo along with the token, and passes the
     * server's code, message and data to the listener.
     */
    public static void verifyApkSign(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("keystore_sha1", DeviceInfo.getSha1Sign());
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(verifyApkSignUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse lwResp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (lwResp.code == 0) {
                        listener.onSuccess(new APIResponse(lwResp.code, lwResp.message, lwResp.data));
                    } else {
                        listener.onFail(lwResp.code, lwResp.message);
                    }
                });
            } catch (Exception e) {
                // The catch path calls onFail directly on the worker thread, whereas replies from
                // the server are delivered on the UI thread. The other try-wrapped calls below
                // follow the same pattern.
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends the app's version code and channel so the server can decide whether an update applies;
     * the update details arrive in the response data.
     */
    public static void checkAndroidUpdate(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("version_code", DeviceInfo.getVersionCode());
                body.put("chn", LWSDK.getChn());
                body.put("token", APIInfo.getToken());
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(checkApkUpdateUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * The four reportEvent overloads all lead to the array form. A single event is wrapped in a
     * one-element array, and the overloads without an event id use "USER_ACTION".
     */
    public static void reportEvent(StatEventParam statEvent, IAPICallListener listener) {
        reportEvent(new StatEventParam[]{statEvent}, listener);
    }

    public static void reportEvent(StatEventParam statEvent, String eventID, IAPICallListener listener) {
        reportEvent(new StatEventParam[]{statEvent}, eventID, listener);
    }

    public static void reportEvent(StatEventParam[] statEvents, IAPICallListener listener) {
        reportEvent(statEvents, "USER_ACTION", listener);
    }

    /**
     * Sends a batch of events in one request, each as an object with timestamp, action and ext. An
     * empty array sends an empty "data" list, and a null ext leaves that key out, since
     * JSONObject.put with a null value removes the key.
     */
    public static void reportEvent(StatEventParam[] statEvents, String eventID, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("event_id", eventID);
                JSONArray dataArray = new JSONArray();
                for (StatEventParam ev : statEvents) {
                    JSONObject evOb = new JSONObject();
                    evOb.put("timestamp", ev.timestamp);
                    evOb.put("action", ev.action);
                    evOb.put("ext", ev.ext);
                    dataArray.put(evOb);
                }
                body.put("data", dataArray);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(reportEventUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends the caller's ext object together with a version number, and use_client_version tells
     * the server whether to use the client's version or not.
     */
    public static void updateArchiveInfo(JSONObject ext, int ver, boolean useClientVer, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("ext", ext);
                body.put("version", ver);
                body.put("use_client_version", useClientVer);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(updateArchiveInfoUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * A plain GET with no body and no gzip and no try block. The reply is read as raw text, and
     * strData is wrapped as {"ip": ...} before it reaches the listener.
     */
    public static void getClientIp(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(getClientIpUrl, null, HttpMethod.HTTP_METHOD_GET, false);
            LWHttpResponse res = NetworkManager.getInstance().processLWHttpResponse(conn, false);
            LWSDK.getGameActivity().runOnUiThread(() -> {
                if (res.code == 0) {
                    JSONObject ipOb = new JSONObject();
                    try {
                        ipOb.put("ip", res.strData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onSuccess(new APIResponse(res.code, res.message, ipOb));
                } else {
                    listener.onFail(res.code, res.message);
                }
            });
        });
    }

    /**
     * The same GET pattern as getClientIp, but the parsed data object is passed through without
     * change.
     */
    public static void getClientIPAndRegion(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(getIpAndRegionUrl, null, HttpMethod.HTTP_METHOD_GET, false);
            LWHttpResponse res = NetworkManager.getInstance().processLWHttpResponse(conn, false);
            LWSDK.getGameActivity().runOnUiThread(() -> {
                if (res.code == 0) {
                    listener.onSuccess(new APIResponse(res.code, res.message, res.data));
                } else {
                    listener.onFail(res.code, res.message);
                }
            });
        });
    }

    /**
     * Reads a per-day counter by key. The raw strData reply is parsed as a double and wrapped as
     * {"count": ...}; for example "3" becomes 3.0.
     */
    public static void getDailyCount(String counterKey, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("counter_key", counterKey);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(getDailyCountUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse res = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (res.code == 0) {
                        JSONObject countOb = new JSONObject();
                        try {
                            countOb.put("count", Double.parseDouble(res.strData));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onSuccess(new APIResponse(res.code, res.message, countOb));
                    } else {
                        listener.onFail(res.code, res.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Same request and reply shape as getDailyCount, sent to the increment endpoint; the count in
     * the reply is what the server returns after the increment.
     */
    public static void incrDailyCount(String counterKey, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("counter_key", counterKey);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(incrDailyCountUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse res = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (res.code == 0) {
                        JSONObject countOb = new JSONObject();
                        try {
                            countOb.put("count", Double.parseDouble(res.strData));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onSuccess(new APIResponse(res.code, res.message, countOb));
                    } else {
                        listener.onFail(res.code, res.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends the real name and ID number entered by the user for anti-addiction verification, and
     * returns the server's data as is.
     */
    public static void antiAddictionRealNameVerify(String realName, String idNum, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("real_name", realName);
                body.put("id_num", idNum);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(antiAddictionRealNameVerifyUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends the caller's play session id and action to the online-time check, and the response
     * data is passed through.
     */
    public static void antiAddictionCheckOnlineTime(String playSessionID, String action, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("play_session", playSessionID);
                body.put("action", action);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(antiAddictionCheckOnlineTimeUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }


    /**
     * GET with no body. The server time is handed on as the raw strData string under "timestamp"
     * and is not parsed into a number.
     */
    public static void getServeTime(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(getServeTimeUrl, null, HttpMethod.HTTP_METHOD_GET, false);
            LWHttpResponse res = NetworkManager.getInstance().processLWHttpResponse(conn, false);
            LWSDK.getGameActivity().runOnUiThread(() -> {
                if (res.code == 0) {
                    try {
                        JSONObject timeOb = new JSONObject();
                        timeOb.put("timestamp", res.strData);
                        listener.onSuccess(new APIResponse(res.code, res.message, timeOb));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFail(res.code, res.message);
                }
            });
        });
    }

    public static void reportFinishAdVideo(String loc, String adPlatform, String adID, String adType, int result, float stayTime, float displayTime, String serverEid, JSONObject ext, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                // A new dash-free random event id is made on every call, so two reports of the
                // same ad still carry different eids.
                body.put("eid", UUID.randomUUID().toString().replaceAll("-", ""));
                body.put("ad_platform", adPlatform);
                body.put("ad_id", adID);
                body.put("ad_type", adType);
                body.put("loc", loc);
                body.put("result", result);
                body.put("stay_time", stayTime);
                body.put("display_time", displayTime);
                // server_eid and ext are sent only when they are non-null, so the server sees
                // those keys as absent, not null.
                if (serverEid != null) {
                    body.put("server_eid", serverEid);
                }
                if (ext != null) {
                    body.put("ext", ext);
                }
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(reportFinishAdVideoUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    public static void reportShowAdVideo(String adPlatform, String adID, IAPICallListener listener) {
    }

    /**
     * Reports a single ad apply outcome, wrapped as the only element of "apply_ad_list", with an
     * optional ext inside that element.
     */
    public static void reportApplyResult(String loc, String adPlatform, String adID, String adType, int applyResult, long applyTimestamp, JSONObject ext, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("t", (int) (System.currentTimeMillis() / 1000));
                body.put("token", APIInfo.getToken());
                body.put("loc", loc);
                JSONArray adListArray = new JSONArray();
                JSONObject apply = new JSONObject();
                apply.put("ad_platform", adPlatform);
                apply.put("ad_id", adID);
                apply.put("ad_type", adType);
                apply.put("apply_result", applyResult);
                apply.put("apply_timestamp", applyTimestamp);
                if (ext != null) {
                    apply.put("ext", ext);
                }
                adListArray.put(apply);
                body.put("apply_ad_list", adListArray);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(reportApplyResultUrl, body.toString(), HttpMethod.HTTP_METHOD_POST, true);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Returns 0 until a login has succeeded, and after that the skip_ad value from the latest
     * successful login.
     */
    public static int getSkipAd() {
        return skipAd;
    }

    /**
     * 上报新手引导步骤
     *
     * @param guideID 引导ID
     */
    public static void reportUserGuide(int guideID, IAPICallListener listener) {
        // Builds the event on the calling thread and hands it to reportEvent, which sends it as a
        // USER_ACTION event. Only building the event can throw here; network failures come back
        // later through the listener.
        try {
            StatEventParam se = new StatEventParam();
            // The timestamp is in seconds, cast to int, the same as the "t" field in the request
            // bodies.
            se.timestamp = (int) (System.currentTimeMillis() / 1000);
            se.action = "new_user_guide";
            JSONObject guideOb = new JSONObject();
            guideOb.put("guide_id", guideID);
            se.ext = guideOb;
            reportEvent(se, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * 玩家跳过新手引导
     *
     * @param guideID 引导ID
     */
    public static void reportSkipGuide(int guideID, IAPICallListener listener) {
        try {
            StatEventParam se = new StatEventParam();
            se.timestamp = (int) (System.currentTimeMillis() / 1000);
            // Same shape as reportUserGuide; only the action name "skip_guide" differs.
            se.action = "skip_guide";
            JSONObject guideOb = new JSONObject();
            guideOb.put("guide_id", guideID);
            se.ext = guideOb;
            reportEvent(se, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * 上报关卡结束
     *
     * @param stageNum 关卡
     * @param retCode  状态
     * @param contNum  连续次数
     * @param opNum    操作次数
     * @param costTime 耗时
     */
    public static void reportEndStage(int stageNum, int retCode, int contNum, int opNum, int costTime, IAPICallListener listener) {
        // Packs the five stage figures into ext under the server's short keys (stage, status,
        // continue_times, op_times, cost_t) and sends them as one USER_ACTION event.
        try {
            StatEventParam se = new StatEventParam();
            se.timestamp = (int) (System.currentTimeMillis() / 1000);
            se.action = "end_stage";
            JSONObject ext = new JSONObject();
            ext.put("stage", stageNum);
            ext.put("status", retCode);
            ext.put("continue_times", contNum);
            ext.put("op_times", opNum);
            ext.put("cost_t", costTime);
            se.ext = ext;
            reportEvent(se, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * Generic authenticated call to any path. body must be the text of a JSON object; null or
     * other text throws and gives onFail(99). Its keys are copied over "t" and "token", so a
     * caller key with either name replaces the SDK's value. The same usedGzip flag is used for
     * both sending and reading, and success also carries the raw strData.
     */
    public static void request(String path, String body, HttpMethod httpMethod, boolean usedGzip, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject b = new JSONObject();
                b.put("t", (int) (System.currentTimeMillis() / 1000));
                b.put("token", APIInfo.getToken());
                JSONObject bodyOb = new JSONObject(body);
                // Keys are copied one by one because they must be merged into the object that
                // already holds "t" and "token", not sent as a separate object.
                for (Iterator<String> it = bodyOb.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = bodyOb.get(key);
                    b.put(key, value);
                }
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(path, b.toString(), httpMethod, usedGzip);
                LWHttpResponse resp = NetworkManager.getInstance().processLWHttpResponse(conn, usedGzip);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (resp.code == 0) {
                        listener.onSuccess(new APIResponse(resp.code, resp.message, resp.data, resp.strData));
                    } else {
                        listener.onFail(resp.code, resp.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * 玩家进入关卡
     *
     * @param stageNum 关卡
     */
    public static void reportEnterStage(int stageNum, IAPICallListener listener) {
        // Builds an "enter_stage" event with only the stage number in ext and sends it through the
        // single-event reportEvent, in the same way as reportEndStage.
        try {
            StatEventParam se = new StatEventParam();
            se.timestamp = (int) (System.currentTimeMillis() / 1000);
            se.action = "enter_stage";
            JSONObject ext = new JSONObject();
            ext.put("stage", stageNum);
            se.ext = ext;
            reportEvent(se, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }
}
