package com.weldatra.paysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldatra.stubserver.PlatformServer;

import java.util.concurrent.Callable;

/**
 * Starts the platform server stand-in for a test and waits for the SDK's replies.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A server on a free port, and the SDK's settings pointed at it.
     */
    public static PlatformServer startServer() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("paysdk.server_address", server.url());
        return server;
    }

    /**
     * Runs the main looper until the condition holds (requests answer on it), for at most 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }
}
