package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationCreateStartsTheAdSdkWithTheConfiguredAppIdAndCrashReporting() {
        assertFalse(TTAdSdk.isInitSuccess());

        DlogSdk.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());

        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }
}
