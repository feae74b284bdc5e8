/*
 * Checks that init with its last flag false reports success at once and exposes the app id and key
 * from the default config.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initWithoutAutoLoginSucceedsAtOnceWithTheConfiguredApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.Result<Object> result = new SdkTestSupport.Result<>();

        DlogSdk.getInstance().init(activity, true, false, result);

        // No await comes before this check, so the callback must already have fired inside init.
        assertTrue(result.success);
        assertEquals("10001", DlogSdk.getInstance().getAppId());
        assertEquals("dlog_demo_app_key", DlogSdk.getInstance().getAppKey());
    }
}
