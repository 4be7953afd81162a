package com.valvivio.gsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.valvivio.gsdk.R;
import com.valvivio.gsdk.stub.GameServerStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric against the game server stand-in, taps 同意 in the
 * privacy dialog as a user would, and lets the main looper run, printing the SDK's log lines.
 * Run it with: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        GameServerStub server = new GameServerStub(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("host", "http://127.0.0.1:" + server.getPort());
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        // setup drives the activity through create, start and resume, so a dialog raised by then
        // is the latest alert dialog.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("privacy dialog shown: " + privacy.isShowing() + ", tapping 同意");
        privacy.findViewById(R.id.privacy_agree).performClick();
        // Forty rounds of 100 ms make about four seconds. Idling advances the main looper's clock,
        // and the sleep gives background threads real time for their requests.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("server received: " + server.requests("/api/auth/client/login_v2").size() + " login, "
                + server.requests("/api/effect/report_apply_result").size() + " ad apply report");
        // Each step calls the matching LWSDK hook in ExampleActivity.
        game.pause().stop().destroy();
        // the lifecycle reports go out on background threads: let them reach the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);
        server.stop();
    }
}
