/*
 * Checks that onApplicationCreate, given a config with CSJ_APPID and BUGLY_APPID, starts TTAdSdk
 * and hands the BUGLY_APPID value to CrashReport.
 */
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
    public void applicationCreateStartsTheAdSdkWithTheConfiguredAppIdAndCrashReporting() throws Exception {
        // The ad SDK must start uninitialized, so the later true can only come from
        // onApplicationCreate.
        assertFalse(TTAdSdk.isInitSuccess());

        DlogSdk.getInstance().onApplicationCreate(SdkTestSupport.withConfig(RuntimeEnvironment.getApplication(),
                "<CSJ_APPID>5000001</CSJ_APPID><BUGLY_APPID>game_bugly_id</BUGLY_APPID>"));

        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals("game_bugly_id", CrashReport.getAppID());
    }
}
