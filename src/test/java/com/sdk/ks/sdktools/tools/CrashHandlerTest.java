/*
 * Proves the crash handler both records and forwards a crash. A recorder replaces the default
 * handler, init puts CrashHandler back in front of it, and a thread that dies uncaught must leave
 * one report under files/crash naming the thread, the package and the exception, while the same
 * Throwable reaches the recorder.
 */
package com.sdk.ks.sdktools.tools;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An uncaught exception is written to files/crash and then handed to the handler installed before.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void recordsTheCrashThenPassesItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start installed the handler
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // Called after the recorder is installed, so the recorder is what CrashHandler
            // forwards to.
            CrashHandler.getInstance().init(app);
            RuntimeException crash = new IllegalStateException("boom-in-game");
            Thread thread = new Thread(() -> {
                throw crash;
            }, "game-thread");
            thread.start();
            // The JVM runs the uncaught handler on the dying thread itself, so once join returns
            // the file and the list are written; 5000 ms bounds a hang.
            thread.join(5000);

            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("thread=game-thread"));
            assertTrue(text.contains("packageName=com.renvanex.MafiaMaster"));
            assertTrue(text.contains("IllegalStateException: boom-in-game"));
        } finally {
            // back to the JVM's plain state, with the crash handler in front of it
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Comes after the reset to null, so nothing stays behind CrashHandler, not the test's
            // recorder.
            CrashHandler.getInstance().init(app);
        }
    }
}
