package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.dravevik.loggsdk.backend.DlogBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivationRetryTest {

    @Test
    public void aFailedVirtualCodeRequestIsRetriedEveryTwoSeconds() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("dlog.host", "http://127.0.0.1:" + port);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.Result<Object> init = new SdkTestSupport.Result<>();

        DlogSdk.getInstance().init(activity, true, true, init);
        SdkTestSupport.await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        DlogBackend backend = DlogBackend.start("dlog_demo_app_key", port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(300);
        assertEquals(0, backend.received("OauthNew/virtualCode").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SdkTestSupport.await(init::done);
        assertTrue(init.success);
        assertEquals(1, backend.received("OauthNew/virtualCode").size());
    }
}
