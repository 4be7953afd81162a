package com.valvivio.gsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.IAPICallListener;
import com.valvivio.gsdk.stub.GameServerStub;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared setup: the game server stand-in on a free loopback port, a game activity, and waits that
 * run the main looper while the SDK's background calls come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    protected GameServerStub server;
    protected Activity activity;

    @After
    public void stopServer() {
        server.stop();
    }

    @Before
    public void startGame() throws Exception {
        // Port 0 lets the stub take any free port.
        server = new GameServerStub(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdManager keeps its ad container for the activity it first saw; each test has a new one
        Field container = AdManager.class.getDeclaredField("expressContainer");
        container.setAccessible(true);
        container.set(AdManager.getInstance(), null);
    }

    protected InitParam initParam() {
        InitParam param = new InitParam();
        param.host = "http://127.0.0.1:" + server.getPort();
        return param;
    }

    /** LWSDK.init as on a later launch, the privacy agreement kept; waits for its answer. */
    protected Answer initSdk() {
        // true marks the privacy as agreed, so init shows no privacy dialog.
        activity.getSharedPreferences("data_cache", 0).edit().putBoolean("isShowPrivacy", true).commit();
        Answer answer = new Answer();
        LWSDK.init(initParam(), activity, answer);
        await(answer::done);
        // DeviceInfo's values outlive a test; wait until this test's device id is gathered
        await(() -> DeviceInfo.getDeviceID().equals(activity.getSharedPreferences("data_cache", 0).getString("device_id", "")));
        return answer;
    }

    /** Init, AdManager started as a game does, then a device login. */
    protected void initAndLogin() {
        initSdk();
        // AdManager starts after SDK init and before login, as in a game.
        AdManager.getInstance().init(new AdInitParam(), activity);
        Answer login = new Answer();
        LWSDK.login(login);
        await(login::done);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once ten seconds have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs main-looper callbacks posted from background threads. The sleep lets those
            // threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper's clock, running what was posted with a delay. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the server has received count requests at path, and answers the last. */
    protected JSONObject received(String path, int count) {
        // The list grows as the server receives requests. count starts at 1.
        List<JSONObject> requests = server.requests(path);
        await(() -> requests.size() >= count);
        return requests.get(count - 1);
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Records a listener's answer. */
    protected static class Answer implements IAPICallListener {
        public volatile APIResponse response;
        public volatile int failCode;
        public volatile String failMsg;
        /**
         * Volatile because the answer may arrive on a background thread while await polls on the
         * test thread.
         */
        private volatile boolean done;

        @Override
        public void onSuccess(APIResponse response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            failCode = code;
            failMsg = msg;
            // done is written last, so a thread that sees it also sees the answer fields.
            done = true;
        }

        public boolean done() {
            return done;
        }
    }
}
