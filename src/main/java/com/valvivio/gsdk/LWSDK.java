/*
 * Exposes one static entry point for an Android game: it keeps the host Activity and session
 * values in static fields, forwards most reporting and lookup calls to BasicAPI and APIInfo, and
 * drives startup, sign-in, anti-addiction checks and lifecycle reports. Startup runs in order:
 * init stores the Activity, shows a one-time privacy consent dialog (remembered under
 * "isShowPrivacy" in the "data_cache" preferences), then sets up APIInfo, DeviceInfo and the HMS
 * apps client, whose success shows the floating buoy and checks for updates. The real-name dialog
 * sends name and ID to BasicAPI, then an "OPEN" heartbeat, then a repeating "HEARTBEAT" timer;
 * onPause sends "CLOSE". Most methods read gameActivity, so init must run before them.
 */
package com.valvivio.gsdk;

import a.e.d.a.d;
import a.e.d.a.e;
import a.e.d.a.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.valvivio.gsdk.api.APIInfo;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.HuaweiUpdateCallBack;
import com.valvivio.gsdk.api.IAPICallListener;
import com.valvivio.gsdk.api.StatEventParam;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LWSDK {
    /**
     * Holds what appsClient.init returned in onHuaweiInit, where both callbacks are attached to
     * it; each call of onHuaweiInit, including the retry from the install dialog, replaces it.
     */
    private static f<Void> initTask;
    private static String version = "4.7.5";
    /**
     * Start of the current active span in whole seconds since the epoch: set at class load, reset
     * by onResume, and sent as enter_ts by onStop and onDestroy.
     */
    private static long sdkInitTime;
    /**
     * Starts true; setAuditStatus and isAuditStatus are the only code here that touches it.
     */
    private static boolean auditStatus = true;
    /**
     * Host Activity, null until init stores it; dialogs, HMS clients and preferences are all built
     * from it.
     */
    private static Activity gameActivity;
    private static String umengAppID = "";
    private static String umengChannel = "";
    private static int adDisplayRewardVideoTimes = 0;
    private static int reportRegisterShowAdTimesNeed = 0;
    private static int reportBehaviorShowAdTimesNeed = 0;
    private static String uid = "";
    /**
     * Sent with every anti-addiction heartbeat, so setUUid must run before the first heartBeat
     * call.
     */
    private static String uuid = "";
    /**
     * The real-name dialog last shown by setRealNameVerifyDialog; kept static so the nested
     * heartbeat callback can dismiss it once play is allowed.
     */
    private static AlertDialog dialog = null;
    private static int privacyType = 0;
    /**
     * URL that every privacy WebView here loads; set it with setPrivacyUrl before any privacy or
     * real-name dialog is shown.
     */
    private static String privacyUrl = "";
    private static int skipAd = 0;
    /**
     * Chooses the path in showPrivacyBeginNameVerify: true goes straight to the real-name dialog,
     * false shows the privacy dialog first.
     */
    private static boolean isShowPrivacyBeforePermission = true;
    /**
     * Null until HMS init succeeds, which is why onPause and onResume check it before hiding or
     * showing the float window.
     */
    private static BuoyClient buoyClient = null;
    private static String splashID = "";
    private static Timer heartBeatTimer = null;
    /**
     * Shared by every call of getPlayersClient, so it counts back-to-back failures across the
     * recursive retries rather than per call.
     */
    private static int playerInfoRetries = 0;

    static {
        // Whole seconds, matching the timestamps written by onStop and onDestroy; the division
        // drops the milliseconds, e.g. 1700000123456 ms becomes 1700000123.
        sdkInitTime = System.currentTimeMillis() / 1000;
    }

    public static void checkAndroidUpdate(IAPICallListener listener) {
        BasicAPI.checkAndroidUpdate(listener);
    }

    /**
     * Sends a "HEARTBEAT" check on a repeating timer; if the reply sets should_stop_playing to 1,
     * a blocking dialog whose only button finishes the Activity is shown. The real-name flow
     * starts it after an "OPEN" heartbeat allows play.
     */
    public static void circulateHeartBeat() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                heartBeat("HEARTBEAT", new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse d) {
                        // optInt defaults to 0, so a reply without should_stop_playing counts as
                        // allowed; d.data must be non-null for this to run.
                        if (d.data.optInt("should_stop_playing", 0) == 1 && getGameActivity() != null) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            alertDialogBuilder.setTitle("防沉迷提醒");
                            alertDialogBuilder.setMessage("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息");
                            alertDialogBuilder.setPositiveButton("下线休息",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            getGameActivity().finish();
                                        }
                                    });
                            // Not cancelable, so back press or an outside tap cannot dismiss it;
                            // the button is the only way out.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.show();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {}
                });
            }
        };
        // Timer fires first after 300000 ms (5 minutes), then every 5 minutes. The TimerTask runs
        // on the Timer's own background thread, not the UI thread. Each call cancels the Timer of
        // the call before, and onDestroy cancels the last one.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        heartBeatTimer = new Timer();
        heartBeatTimer.schedule(task, 300000,300000);
    }

    /**
     * The signed-in account is not read; success only logs and then fetches player info.
     */
    private static void dealWithResultOfSignIn(AuthAccount authAccount){
        Log.i("LWSDK", "signIn success");
        getPlayersClient();
    }

    /**
     * Converts dp to pixels with the screen density and rounds half up by adding 0.5 before the
     * int cast; e.g. 350 dp at density 2.75 gives 962.5 + 0.5 = 963 px, and at density 2.0 gives
     * 700.5, truncated to 700.
     */
    public static int dip2px(Activity context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static String getChn() {return APIInfo.getChn();}

    public static void getClientIPAndRegion(IAPICallListener listener) {
        BasicAPI.getClientIPAndRegion(listener);
    }

    public static void getClientIp(IAPICallListener listener) {
        BasicAPI.getClientIp(listener);
    }

    public static void getDailyCount(String key, IAPICallListener listener) {
        BasicAPI.getDailyCount(key, listener);
    }

    public static String getDebugHost() {return APIInfo.getDebugHost();}

    public static Activity getGameActivity() {return gameActivity;}

    public static String getHost() {return APIInfo.getHost();}

    public static boolean getIsShowPrivacyBeforePermission() {return isShowPrivacyBeforePermission;}

    public static void getPlayersClient() {
        // Reading the field once into a local means the null check and the call see the same
        // Activity; with no Activity stored, nothing happens and no callback runs.
        Activity activity = gameActivity;
        if (activity != null) {
            f<Player> playerTask = Games.getPlayersClient(activity).getGamePlayer();
            playerTask.a(new e<Player>() {
                @Override
                public void onSuccess(Player player) {
                    // A success clears the counter so a later failure gets its full set of
                    // retries.
                    playerInfoRetries = 0;
                    Log.i("LWSDK", "华为获取信息成功完成");
                }
            });
            playerTask.a(new d() {
                @Override
                public void onFailure(Exception e) {
                    Log.i("LWSDK", "华为获取信息成功失败");
                    // On failure this calls itself again at once, up to three times in a row; then
                    // it gives up, and the next call starts a fresh count.
                    if (playerInfoRetries < 3) {
                        // Trace: the first failure sees 0 and starts retry one; the failure of
                        // retry three sees 3 and resets, so at most four requests go out in one
                        // run.
                        playerInfoRetries++;
                        getPlayersClient();
                    } else {
                        playerInfoRetries = 0;
                    }
                }
            });
        }
    }

    public static int getPrivacyType() {return privacyType;}

    public static int getReportBehaviorShowAdTimesNeed() {return reportBehaviorShowAdTimesNeed;}
    public static int getReportRegisterShowAdTimesNeed() {return reportRegisterShowAdTimesNeed;}

    public static String getResourceHost() {return APIInfo.getResourceHost();}

    public static void getServeTime(IAPICallListener listener) {
        BasicAPI.getServeTime(listener);
    }

    public static int getSkipAd() {return BasicAPI.getSkipAd();}

    public static String getSplashID() {return splashID;}

    public static String getUUid() {return uuid;}

    public static String getUid() {return uid;}

    public static String getUmengAppID() {return umengAppID;}

    public static String getUmengChannel() {return umengChannel;}

    public static String getVersion() {return version;}

    /**
     * Sends uuid with operDesc ("OPEN", "HEARTBEAT" or "CLOSE" in this class) to the online-time
     * check, logs the outcome and hands it unchanged to listener; listener must be non-null
     * because both paths call it.
     */
    public static void heartBeat(String operDesc, IAPICallListener listener) {
        BasicAPI.antiAddictionCheckOnlineTime(uuid, operDesc, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse d) {
                // Logging calls d.data.toString(), so a success reply must carry data.
                Log.i("LWSDK", "code:" + d.code + ",d:" + d.data.toString());
                listener.onSuccess(d);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.i("LWSDK", "code:" + code + ",msg:" + msg);
                listener.onFail(code, msg);
            }
        });
    }

    public static void huaweiCheckUpdate() {
        // Uses gameActivity both for the client and as the host; HuaweiUpdateCallBack receives the
        // result.
        JosApps.getAppUpdateClient(gameActivity).checkAppUpdate(gameActivity, new HuaweiUpdateCallBack());
    }

    public static void incrDailyCount(String key, IAPICallListener listener) {
        BasicAPI.incrDailyCount(key, listener);
    }

    /**
     * Stores the Activity first because showPrivacy only shows its dialog when gameActivity is
     * set. On first run, setup waits for the user to agree; declining ends the process inside
     * showPrivacy. Later runs skip the dialog and set up at once.
     */
    public static void init(InitParam param, Activity activity, IAPICallListener listener) {
        gameActivity = activity;
        // Same file and key as showPrivacyForUnity, so agreeing through either path skips the
        // dialog in both afterwards.
        SharedPreferences sp = activity.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
        boolean isShowPrivacy = sp.getBoolean("isShowPrivacy", false);
        if (!isShowPrivacy) {
            showPrivacy(new IAPICallListener() {
                @Override
                public void onSuccess(APIResponse d) {
                    // APIInfo and DeviceInfo are set up before onHuaweiInit, so they are ready by
                    // the time its success callback reaches listener.
                    APIInfo.init(param, activity);
                    DeviceInfo.init(activity);
                    if (gameActivity != null) {
                        onHuaweiInit(listener);
                    }
                    // The flag is written only after setup has started, and apply() writes it in
                    // the background, so the in-memory value changes at once while the disk write
                    // may lag.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isShowPrivacy", true);
                    editor.apply();
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        } else {
            APIInfo.init(param, activity);
            DeviceInfo.init(activity);
            if (gameActivity != null) {
                onHuaweiInit(listener);
            }
        }
    }

    public static boolean isAuditStatus() {return auditStatus;}

    public static boolean isDebug() {return APIInfo.isDebug();}

    public static void login(IAPICallListener listener) {
        BasicAPI.login(listener);
    }

    /**
     * Stops the heartbeat timer, then reports an "exit" event under "ACTIVE_TIME" carrying
     * enter_ts and leave_ts in seconds. Unlike onStop it sends without checking for a login token.
     */
    public static void onDestroy() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
        final StatEventParam param = new StatEventParam();
        param.action = "exit";
        param.timestamp = System.currentTimeMillis() / 1000;
        param.ext = new JSONObject();
        try {
            // Example: resumed at 5000 s and destroyed at 5420 s gives enter_ts 5000 and leave_ts
            // 5420, a 420-second span.
            param.ext.put("enter_ts", sdkInitTime);
            param.ext.put("leave_ts", param.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BasicAPI.reportEvent(param, "ACTIVE_TIME", new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse d) {
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("LWSDK", param.action + " report err: " + msg);
            }
        });
    }

    public static void onHuaweiInit(IAPICallListener listener) {
        // The default game auth parameters are passed to the apps-client init together with an
        // anti-addiction callback.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        final JosAppsClient appsClient = JosApps.getJosAppsClient(gameActivity);
        // The resource loader gets its context before the client init is started.
        ResourceLoaderUtil.setmContext(gameActivity);
        initTask = appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // Ends the process at once, so onDestroy's exit report does not run on this path.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }));

        initTask.a(new e<Void>() {
            @Override
            public void onSuccess(Void v) {
                // The buoy is created and shown only after init succeeds; from then on onPause and
                // onResume hide and show it.
                buoyClient = Games.getBuoyClient(gameActivity);
                buoyClient.showFloatWindow();
                huaweiCheckUpdate();
                // The listener receives a null response, so callers must not read fields from it;
                // UmengManager.init runs after the listener returns.
                listener.onSuccess(null);
                UmengManager.init(gameActivity.getApplicationContext());
            }
        });
        initTask.a(new d() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException is inspected, and the listener is never called on failure;
                // status codes other than 7401, 907135003 and -10 end with just the log line.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    Log.i("LWSDK", "statusCode" + statusCode);

                    // For status 7401 a blocking dialog appears whose only button ends the
                    // process.
                    if (statusCode == 7401 && gameActivity != null) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        alertDialogBuilder.setTitle("未同意隐私协议");
                        alertDialogBuilder.setMessage("未同意华为联运隐私协议! 请重启游戏同意!");
                        alertDialogBuilder.setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                });
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.show();
                    }
                    // For these two status codes the dialog's button calls onHuaweiInit again with
                    // the same listener, so each press starts a new init and replaces initTask.
                    if (statusCode == 907135003 || statusCode == -10) {
                        if (gameActivity != null) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            alertDialogBuilder.setTitle("未同意安装 HMS");
                            alertDialogBuilder.setMessage("未同意安装 HMS! 请安装 HMS 后才可进入游戏!");
                            alertDialogBuilder.setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            onHuaweiInit(listener);
                                        }
                                    });
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Tries a silent sign-in that also asks for the email scope; on success it fetches player
     * info. On an ApiException it launches the interactive sign-in with request code 1000, and the
     * result returns to gameActivity's onActivityResult. Other exceptions are not handled here.
     */
    public static void onHuaweiLogin() {
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setEmail().createParams();
        final AccountAuthService mAuthService = AccountAuthManager.getService(gameActivity, authParams);
        f<AuthAccount> task = mAuthService.silentSignIn();
        task.a(new e<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                dealWithResultOfSignIn(authAccount);
            }
        });
        task.a(new d() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Intent signInIntent = mAuthService.getSignInIntent();
                    gameActivity.startActivityForResult(signInIntent, 1000);
                }
            }
        });
    }

    public static void onPause() {
        // The login session is saved before the "CLOSE" heartbeat goes out; the heartbeat's
        // outcome is ignored.
        APIInfo.saveLoginSession(gameActivity);
        heartBeat("CLOSE", new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse d) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        if (buoyClient != null) {
            buoyClient.hideFloatWindow();
        }
    }

    public static void onResume() {
        if (buoyClient != null) {
            buoyClient.showFloatWindow();
        }
        // Restarting the span here means the next onStop reports only foreground time since this
        // resume, e.g. resume at 8000 s and stop at 8300 s reports 8000 and 8300.
        sdkInitTime = System.currentTimeMillis() / 1000;
    }

    public static void onStop() {
        // The null check comes first so isEmpty() is never called on null; with no token, nothing
        // is reported.
        if(APIInfo.getToken() == null || APIInfo.getToken().isEmpty()) {
            Log.e("LWSDK", "token 为空，不进行上报");
            return;
        }

        final StatEventParam param = new StatEventParam();
        // "enter_bg" uses the same "ACTIVE_TIME" report and fields as onDestroy's "exit", so the
        // server can tell a background switch from a shutdown by action.
        param.action = "enter_bg";
        param.timestamp = System.currentTimeMillis() / 1000;
        param.ext = new JSONObject();
        try {
            param.ext.put("enter_ts", sdkInitTime);
            param.ext.put("leave_ts", param.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BasicAPI.reportEvent(param, "ACTIVE_TIME", new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse d) {
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("LWSDK", param.action + " report err: " + msg);
            }
        });
    }

    public static void openMarketWithPkgName(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the store in its own task rather than on top of the game's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Requires init to have stored the Activity.
        getGameActivity().startActivity(intent);
    }

    public static void reportEndStage(int stageNum, int retCode, int contNum, int opNum, int costTime, IAPICallListener listener) {
        BasicAPI.reportEndStage(stageNum, retCode, contNum, opNum, costTime, listener);
    }

    public static void reportEnterStage(int stageNum, IAPICallListener listener) {
        BasicAPI.reportEnterStage(stageNum, listener);
    }

    /**
     * Single-event form; the array overload below forwards a batch in one call.
     */
    public static void reportEvent(StatEventParam event, IAPICallListener listener) {
        BasicAPI.reportEvent(event, listener);
    }

    public static void reportEvent(StatEventParam[] event, IAPICallListener listener) {
        BasicAPI.reportEvent(event, listener);
    }

    public static void reportSkipGuide(int skipStep, IAPICallListener listener) {
        BasicAPI.reportSkipGuide(skipStep, listener);
    }

    public static void reportUserGuide(int step, IAPICallListener listener) {
        BasicAPI.reportUserGuide(step, listener);
    }

    public static void setAdDisplayRewardViedoTimes(int times) {
        adDisplayRewardVideoTimes = times;
    }

    public static void setAuditStatus(boolean status) {
        auditStatus = status;
    }

    public static void setIsShowPrivacyBeforePermission(boolean show) {
        isShowPrivacyBeforePermission = show;
    }

    public static void setPrivacyType(int type) {
        privacyType = type;
    }

    public static void setPrivacyUrl(String url) {
        privacyUrl = url;
    }

    /**
     * Builds the blocking real-name dialog: the name and ID fields, an underlined privacy link, an
     * exit button that ends the process, a checkbox that swaps the agree and not-agree buttons,
     * and an agree button that validates and submits. Nothing happens when no Activity is stored.
     * The shown dialog is kept in the static dialog field so a later heartbeat reply can close it.
     */
    public static void setRealNameVerifyDialog() {
        if (gameActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

            final View verifyDialogLayout = LayoutInflater.from(gameActivity).inflate(R.layout.real_name_verify, null);
            final TextView privacy = verifyDialogLayout.findViewById(R.id.privacy);
            privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Opens a second dialog above the real-name dialog with privacyUrl in a WebView; it
            // stays cancelable, so the user can close it and return.
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    View privDialogLayout = LayoutInflater.from(gameActivity).inflate(R.layout.privacy, null);
                    WebView html = privDialogLayout.findViewById(R.id.privacy_html);
                    html.loadUrl(privacyUrl);
                    builder.setView(privDialogLayout);
                    AlertDialog dialog = builder.show();
                    dialog.getWindow().setLayout(dip2px(gameActivity, 350), dip2px(gameActivity, 370));
                }
            });
            final EditText name = verifyDialogLayout.findViewById(R.id.name);
            final EditText personId = verifyDialogLayout.findViewById(R.id.personId);
            RelativeLayout exit = verifyDialogLayout.findViewById(R.id.exit);
            // Only its visibility is changed here; it shows in place of agreeSubmit when the
            // checkbox is cleared.
            final RelativeLayout notAgreeSubmit = verifyDialogLayout.findViewById(R.id.not_agree_submit);
            final RelativeLayout agreeSubmit = verifyDialogLayout.findViewById(R.id.agree_submit);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameActivity != null) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            // Built once and reused: each show() on a builder makes a fresh dialog, so repeated
            // errors open new dialogs. This one covers a missing or mismatched name and ID; the
            // builder below covers network failures.
            final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            errorDialogBuilder.setTitle("验证错误");
            errorDialogBuilder.setMessage("姓名未输入，身份证输入不符合规范或名字与身份证不符!");
            errorDialogBuilder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            final AlertDialog.Builder reportErrorDialogBuilder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            reportErrorDialogBuilder.setTitle("验证错误");
            reportErrorDialogBuilder.setMessage("网络错误，请重新提交!");
            reportErrorDialogBuilder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            agreeSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (personId.getText() != null) {
                        final String p = personId.getText().toString();
                        Log.i("LWSDK", "" + p.length());
                        // Only an upper bound is checked locally: 31 characters are rejected here,
                        // while an 18-character ID, or an empty one, goes to the server for
                        // verification.
                        if (p.length() > 30) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            alertDialogBuilder.setTitle("验证错误");
                            alertDialogBuilder.setMessage("身份证输入长度过长!");
                            alertDialogBuilder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            alertDialogBuilder.show();
                            // Returning keeps the too-long case from falling through to the
                            // generic error dialog at the end.
                            return;
                        }
                        if (name.getText() != null) {
                            String nameText = name.getText().toString();
                            BasicAPI.antiAddictionRealNameVerify(nameText, p, new IAPICallListener() {
                                @Override
                                public void onSuccess(APIResponse d) {
                                    Log.i("LWSDK", "code:" + d.code + ",d:" + d.data.toString());
                                    // Only "NOT_VERIFY" counts as failure; any other value,
                                    // including an absent key, goes on to the "OPEN" heartbeat.
                                    if (d.data.optString("real_name_status").equals("NOT_VERIFY")) {
                                        errorDialogBuilder.show();
                                    } else {
                                        heartBeat("OPEN", new IAPICallListener() {
                                            @Override
                                            public void onSuccess(APIResponse d) {
                                                // When play is not allowed, the blocking reminder
                                                // opens over the real-name dialog, which stays open;
                                                // otherwise the real-name dialog is closed and the
                                                // repeating heartbeat starts.
                                                if (d.data.optInt("should_stop_playing", 0) == 1) {
                                                    if (getGameActivity() != null) {
                                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                                        alertDialogBuilder.setTitle("防沉迷提醒");
                                                        alertDialogBuilder.setMessage("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息");
                                                        alertDialogBuilder.setPositiveButton("下线休息",
                                                                new DialogInterface.OnClickListener() {

                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        getGameActivity().finish();
                                                                    }
                                                                });
                                                        alertDialogBuilder.setCancelable(false);
                                                        alertDialogBuilder.show();
                                                    }
                                                } else {
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                    circulateHeartBeat();
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                // A failed heartbeat leaves the real-name dialog
                                                // open so the user can submit again.
                                                reportErrorDialogBuilder.show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    Log.i("LWSDK", "code:" + code + ",msg:" + msg);
                                    reportErrorDialogBuilder.show();
                                }
                            });
                            // After a submission, this return skips the generic error dialog; it
                            // is reached only when a field's text is null.
                            return;
                        }
                    }
                    errorDialogBuilder.show();
                }
            });
            final CheckBox agreeCheckbox = verifyDialogLayout.findViewById(R.id.agree_checkbox);
            // setChecked runs before the listener is attached, so it does not change either
            // button's visibility; their starting visibility comes from the layout.
            agreeCheckbox.setChecked(true);
            agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        agreeSubmit.setVisibility(View.VISIBLE);
                        notAgreeSubmit.setVisibility(View.GONE);
                    } else {
                        agreeSubmit.setVisibility(View.GONE);
                        notAgreeSubmit.setVisibility(View.VISIBLE);
                    }
                }
            });
            builder.setView(verifyDialogLayout);
            builder.setCancelable(false);
            // A second call replaces this reference, and only the latest dialog is dismissed by
            // the heartbeat path.
            dialog = builder.show();
            // The size is set on the window after show(), e.g. 350 by 370 dp becomes 700 by 740 px
            // at density 2.
            dialog.getWindow().setLayout(dip2px(gameActivity, 350), dip2px(gameActivity, 370));
        }
    }

    /**
     * The class name is needed because the parameter hides the static field.
     */
    public static void setSplashID(String splashID) {LWSDK.splashID = splashID;}

    public static void setUUid(String theUuid) {
        uuid = theUuid;
    }

    public static void setUid(String theUid) {
        uid = theUid;
    }

    public static void setUmengAppID(String id) {
        umengAppID = id;
    }

    public static void setUmengChannel(String channel) {
        umengChannel = channel;
    }

    /**
     * Shows the blocking privacy dialog: declining ends the process, and agreeing closes it and
     * calls onSuccess(null). It neither reads nor writes the saved flag; init does that. With no
     * Activity stored, the listener is never called, so init's setup does not run.
     */
    public static void showPrivacy(IAPICallListener listener) {
        if (gameActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            View privBeginDialogLayout = LayoutInflater.from(gameActivity).inflate(R.layout.privacy_begin_name_verify, null);
            WebView html = privBeginDialogLayout.findViewById(R.id.privacy_html);
            html.loadUrl(privacyUrl);
            builder.setView(privBeginDialogLayout);
            builder.setCancelable(false);
            AlertDialog privacyDialog = builder.show();
            // Slightly shorter than the real-name dialog: 350 by 330 dp.
            privacyDialog.getWindow().setLayout(dip2px(gameActivity, 350), dip2px(gameActivity, 330));
            RelativeLayout privacyNoAgree = privBeginDialogLayout.findViewById(R.id.privacy_no_agree);
            RelativeLayout privacyAgree = privBeginDialogLayout.findViewById(R.id.privacy_agree);
            privacyNoAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameActivity != null) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            privacyAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyDialog.dismiss();
                    listener.onSuccess(null);
                }
            });
        }
    }

    /**
     * When isShowPrivacyBeforePermission is true the real-name dialog opens at once; otherwise
     * this privacy dialog opens first, and agreeing closes it and opens the real-name dialog.
     * Declining ends the process either way.
     */
    public static void showPrivacyBeginNameVerify() {
        if (isShowPrivacyBeforePermission) {
            setRealNameVerifyDialog();
        } else {
            if (gameActivity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                View privBeginDialogLayout = LayoutInflater.from(gameActivity).inflate(R.layout.privacy_begin_name_verify, null);
                WebView html = privBeginDialogLayout.findViewById(R.id.privacy_html);
                html.loadUrl(privacyUrl);
                builder.setView(privBeginDialogLayout);
                builder.setCancelable(false);
                AlertDialog privacyDialog = builder.show();
                privacyDialog.getWindow().setLayout(dip2px(gameActivity, 350), dip2px(gameActivity, 330));
                RelativeLayout privacyNoAgree = privBeginDialogLayout.findViewById(R.id.privacy_no_agree);
                RelativeLayout privacyAgree = privBeginDialogLayout.findViewById(R.id.privacy_agree);
                privacyNoAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameActivity != null) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
                privacyAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        setRealNameVerifyDialog();
                    }
                });
            }
        }
    }

    /**
     * Gives the same consent gate as init but only reports the result: if consent is already
     * saved, onSuccess runs at once with no dialog; otherwise agreeing calls onSuccess and then
     * saves the flag. Nothing is initialized here.
     */
    public static void showPrivacyForUnity(IAPICallListener listener) {
        SharedPreferences sp = gameActivity.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
        boolean isShowPrivacy = sp.getBoolean("isShowPrivacy", false);
        if (isShowPrivacy) {
            listener.onSuccess(null);
        } else {
            if (gameActivity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                View privBeginDialogLayout = LayoutInflater.from(gameActivity).inflate(R.layout.privacy_begin_name_verify, null);
                WebView html = privBeginDialogLayout.findViewById(R.id.privacy_html);
                html.loadUrl(privacyUrl);
                builder.setView(privBeginDialogLayout);
                builder.setCancelable(false);
                AlertDialog privacyDialog = builder.show();
                privacyDialog.getWindow().setLayout(dip2px(gameActivity, 350), dip2px(gameActivity, 330));
                RelativeLayout privacyNoAgree = privBeginDialogLayout.findViewById(R.id.privacy_no_agree);
                RelativeLayout privacyAgree = privBeginDialogLayout.findViewById(R.id.privacy_agree);
                privacyNoAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameActivity != null) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
                privacyAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        // The listener runs before the flag is saved, so code it triggers may
                        // still see the flag unset.
                        listener.onSuccess(null);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isShowPrivacy", true);
                        editor.apply();
                    }
                });
            }
        }
    }

    /**
     * Forwards the profile JSON, level and online flag together in one call.
     */
    public static void updateArchiveInfo(JSONObject profile, int level, boolean online, IAPICallListener listener) {
        BasicAPI.updateArchiveInfo(profile, level, online, listener);
    }

    /**
     * Forwards to BasicAPI; the outcome arrives through listener.
     */
    public static void verifyApkSign(IAPICallListener listener) {
        BasicAPI.verifyApkSign(listener);
    }
}
