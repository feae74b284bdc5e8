/*
 * Checks the order the SDK needs. A login before init fails at once. init then requests two
 * permissions and waits for their result. After that, activation sends a virtual code and login
 * succeeds.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dravevik.loggsdk.backend.DlogBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void loginWaitsForActivationThroughThePermissionRequest() throws Exception {
        DlogBackend backend = SdkTestSupport.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.Result<String> early = new SdkTestSupport.Result<>();
        DlogSdk.getInstance().login(activity, early);
        // No await: the failure is delivered synchronously.
        assertEquals("请先初始化", early.fail);

        SdkTestSupport.Result<Object> init = new SdkTestSupport.Result<>();
        DlogSdk.getInstance().init(activity, true, true, init);
        assertEquals(262626, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // init stays unfinished until the permission result is forwarded.
        assertFalse(init.done());

        // An empty result, with no grants at all, still lets activation go on.
        DlogSdk.getInstance().onRequestPermissionsResult(activity, 262626, new String[0], new int[0]);
        SdkTestSupport.await(init::done);
        assertTrue(init.success);
        // The activeAccept request carries a non-empty device.virtual_code.
        assertFalse(backend.received("OauthNew/activeAccept").get(0).getAsJsonObject("device")
                .get("virtual_code").getAsString().isEmpty());

        SdkTestSupport.Result<String> login = new SdkTestSupport.Result<>();
        DlogSdk.getInstance().login(activity, login);
        SdkTestSupport.await(login::done);
        assertEquals(DlogSdk.getInstance().mUserId, login.data);
    }
}
