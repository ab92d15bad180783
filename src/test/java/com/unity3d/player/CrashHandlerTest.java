/*
 * An uncaught exception on a game thread, after action 3 has signed in player p77, must reach the
 * KS server as a log/notice_log request carrying both the player id and the exception message.
 */
package com.unity3d.player;

import com.sdk.ks.TestDevice;
import com.sdk.ks.server.KSServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsUploadedWithTheSignedInPlayer() throws Exception {
        TestDevice.install();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":3,\"data\":{\"playerId\":\"p77\"}}");
        // Clears earlier requests, including start-up ones, so the wait sees only the crash
        // upload.
        KSServer.get().clear();

        Thread game = new Thread(() -> {
            throw new IllegalStateException("crash-for-test");
        });
        game.start();
        game.join();

        // The upload happens in the background, so the device is idled up to 10 s until a request
        // shows up.
        assertTrue(TestDevice.idleFor(10000, () -> !KSServer.get().requests("log", "notice_log").isEmpty()));
        Map<String, String> log = KSServer.get().requests("log", "notice_log").get(0);
        String all = log.toString();
        assertTrue(all, all.contains("p77") && all.contains("crash-for-test"));
    }
}
