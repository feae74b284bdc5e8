/*
 * Robolectric tests of fetching the virtual code during init over real HTTP. The first case shows
 * that a request which fails while nothing listens is retried two seconds later. The second shows
 * that an empty reply counts as a failure. Both point dlog.host at one fixed port and start their
 * own server there.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.dravevik.loggsdk.backend.DlogBackend;
import com.dravevik.loggsdk.logic.SdkLogicHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivationRetryTest {

    /**
     * The SDK reads its host once, so both cases serve on this port, each with its own server.
     */
    private static final int PORT = freePort();

    private static int freePort() {
        // Port 0 lets the OS pick a free port, which is read and then released so the servers can
        // bind it later.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aFailedVirtualCodeRequestIsRetriedEveryTwoSeconds() throws Exception {
        System.setProperty("dlog.host", "http://127.0.0.1:" + PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.Result<Object> init = new SdkTestSupport.Result<>();

        DlogSdk.getInstance().init(activity, true, true, init);
        // Waits until a retry is scheduled on the main looper, which shows the first request
        // failed with no server up.
        SdkTestSupport.await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        DlogBackend backend = DlogBackend.start("dlog_demo_app_key", PORT);
        // The retry is 2000 ms out: after 1900 ms of looper time plus 300 ms of real waiting for
        // any stray request, the backend must still have seen none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(300);
        assertEquals(0, backend.received("OauthNew/virtualCode").size());

        // The last 100 ms reaches 2000 ms, the retry runs, and init succeeds after exactly one
        // virtualCode request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SdkTestSupport.await(init::done);
        assertTrue(init.success);
        assertEquals(1, backend.received("OauthNew/virtualCode").size());
        backend.stop();
    }

    @Test
    public void anEmptyVirtualCodeReplyIsAFailure() throws Exception {
        System.setProperty("dlog.host", "http://127.0.0.1:" + PORT);
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends a 200 with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        DlogSdk.getInstance().init(RuntimeEnvironment.getApplication(), true, false, new SdkTestSupport.Result<>());
        SdkTestSupport.Result<String> code = new SdkTestSupport.Result<>();

        try {
            SdkLogicHttp.getVirtualCode(code);
            SdkTestSupport.await(code::done);
        } finally {
            // Stopped in finally, so the port is free for the other case even if the wait fails.
            empty.stop(0);
        }

        // A reply with no body fails with this message rather than succeeding with an empty code.
        assertEquals("数据异常", code.fail);
    }
}
