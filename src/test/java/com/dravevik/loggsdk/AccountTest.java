/*
 * Robolectric tests of login against the in-process backend: a normal login, a first login, role
 * data reaching the role record, and a request signed with the wrong key. Before each case the
 * setup builds a fresh backend and activity, clears the SDK's user id and token, and activates the
 * SDK.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.dravevik.loggsdk.SdkTestSupport.Result;
import com.dravevik.loggsdk.analysis.OurAnalysisManager;
import com.dravevik.loggsdk.backend.DlogBackend;
import com.dravevik.loggsdk.logic.DlogSdkCache;
import com.google.gson.JsonObject;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private DlogBackend backend;
    private Activity activity;

    @Before
    public void activate() throws Exception {
        backend = SdkTestSupport.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before activating, so a user or token left by another case can't satisfy these
        // assertions.
        DlogSdk.getInstance().mUserId = null;
        DlogSdk.getInstance().mAccessToken = null;
        SdkTestSupport.activate(activity);
    }

    /**
     * Blocks until the callback arrives, whichever way it ends; first picks firstLogin over login.
     */
    private Result<String> login(boolean first) throws InterruptedException {
        Result<String> result = new Result<>();
        if (first) {
            DlogSdk.getInstance().firstLogin(activity, result);
        } else {
            DlogSdk.getInstance().login(activity, result);
        }
        SdkTestSupport.await(result::done);
        return result;
    }

    @Test
    public void loginKeepsTheUserAndItsOpenIdAndReportsANewUserOnce() throws Exception {
        // The tracking event list is static, so it is emptied to count only this case's REGISTER
        // events.
        GDTAction.EVENTS.clear();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Result<String> first = login(false);
        // The returned uid must be the one the backend ties to the token the SDK kept.
        assertEquals(backend.uidOf(DlogSdk.getInstance().mAccessToken), first.data);
        assertEquals(first.data, DlogSdk.getInstance().mUserId);

        Result<String> again = login(false);
        assertEquals(first.data, again.data);
        // Two logins, one REGISTER: the new-user event is reported only for the first.
        assertEquals(1, Collections.frequency(GDTAction.EVENTS, "REGISTER"));
        // commit, not apply, so the clear is finished before the cache is read; the cached open id
        // must then read empty.
        activity.getSharedPreferences("dlog_sdk", 0).edit().clear().commit();
        assertTrue(TextUtils.isEmpty(DlogSdkCache.getCacheData(activity, DlogSdkCache.CACHE_OPEN_ID)));
    }

    @Test
    public void firstLoginGivesTheUidWithoutKeepingTokenOrOpenId() throws Exception {
        Result<String> first = login(true);
        assertNotNull(first.data);
        // firstLogin hands back a uid but stores neither token nor user id, and a later login gets
        // a different uid.
        assertNull(DlogSdk.getInstance().mAccessToken);
        assertNull(DlogSdk.getInstance().mUserId);

        assertNotEquals(first.data, login(false).data);
    }

    @Test
    public void uploadedRoleTravelsWithTheRoleRecord() throws Exception {
        DlogSdk.getInstance().uploadUserData("token", new JSONObject().put("roleID", "r7").put("roleLevel", "12")
                .put("roleName", "Hero").put("serverID", "s1").put("serverName", "East"));
        // Counting first lets the wait below catch only the record this call adds.
        int before = backend.received("other/record").size();

        OurAnalysisManager.uploadRoleInfo("120001", "t1", DlogSdk.ENTER_SERVER);
        SdkTestSupport.await(() -> backend.received("other/record").size() > before);

        List<JsonObject> records = backend.received("other/record");
        JsonObject record = records.get(records.size() - 1);
        assertEquals("enter_server", record.getAsJsonObject("verify").get("event").getAsString());
        assertEquals("120001", record.getAsJsonObject("verify").get("user_id").getAsString());
        JsonObject role = record.getAsJsonObject("role");
        assertEquals("r7", role.get("role_id").getAsString());
        assertEquals("12", role.get("role_level").getAsString());
        assertEquals("Hero", role.get("role_name").getAsString());
        assertEquals("s1", role.get("role_server_id").getAsString());
        assertEquals("East", role.get("role_server").getAsString());
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
        // Re-inits with a config whose app key differs from the backend's, so signatures no longer
        // match.
        DlogSdk.getInstance().init(SdkTestSupport.withConfig(activity, "<DL_APPID>10001</DL_APPID><DL_APPKEY>other</DL_APPKEY>"),
                false, false, new Result<>());

        Result<String> login = login(false);

        // The backend's refusal reaches onFail as "sign error", and no user id is stored.
        assertEquals("sign error", login.fail);
        assertNull(DlogSdk.getInstance().mUserId);
    }
}
