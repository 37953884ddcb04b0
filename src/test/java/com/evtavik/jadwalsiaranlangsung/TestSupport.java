package com.evtavik.jadwalsiaranlangsung;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helpers: the stand-in API server of stubs/ (started once a run; every test class calls api()
 * before it touches datahelper, which reads
 * "jsl.api" once), waiting for background work, and a fresh WorkManager for each test's application.
 */
public final class TestSupport {

    public static String api() throws Exception {
        String url = System.getProperty("jsl.api");
        if (url == null) {
            final Process server = new ProcessBuilder("python3", "stubs/api_server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            url = "http://127.0.0.1:" + line.substring("port ".length());
            System.setProperty("jsl.api", url);
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        return url;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Forgets the WorkManager of an earlier test, so the app initialises its own again. */
    public static void resetWorkManager() throws Exception {
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
