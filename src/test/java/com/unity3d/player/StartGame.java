package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sdk.ks.TestDevice;
import com.sdk.ks.sdktools.sdk.SDKController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: plays the device's and the Unity engine's part. It installs the app on a device
 * (permissions, Wi-Fi, the KS server stand-in), starts it from its launcher, then sends each line of
 * the JSON-messages file -Dmessages=FILE (default: messages.jsonl beside this class) to
 * NativeMessageDispatcher.NativeJsonMessage and runs the app for a while after each; the UnityPlayer
 * stand-in prints every message the game receives.
 * Run: mvn -q test -Dtest=StartGame [-Dmessages=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    private static final long RUN_MILLIS_PER_MESSAGE = 3000;

    @Test
    public void start() throws Exception {
        TestDevice.install();
        // the permissions were granted at install, before the app started: start the plug-ins as the app does
        SDKController.Instance().appsFlyer_initApplication(RuntimeEnvironment.getApplication());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = pm.resolveActivity(launch, 0).activityInfo;
        Activity launcher = Robolectric.buildActivity(Class.forName(info.targetActivity != null ? info.targetActivity : info.name)
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("started " + launcher.getClass().getName());
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            run(100);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the launcher started no activity");
        }
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        System.out.println("started " + next.getComponent().getClassName());

        String file = System.getProperty("messages");
        try (InputStream in = file == null || file.isEmpty()
                ? StartGame.class.getResourceAsStream("messages.jsonl") : new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("NativeJsonMessage " + line);
                NativeMessageDispatcher.NativeJsonMessage(line);
                run(RUN_MILLIS_PER_MESSAGE);
            }
        }
    }

    /** Runs the main looper (its clock in step with real time) while background work goes on. */
    private static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
