/*
 * Checks the rules the account calls build on: the sign computed over a params map, AES decryption
 * of a login text with its empty result on bad input, and a cache that survives cleared
 * preferences only when external-storage write permission is granted. Each test initializes
 * DlogSdk on the application first, as the sign and the decryption use the configured app key.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;

import com.dravevik.loggsdk.logic.DlogSdkCache;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.network.ServiceInfo;
import com.dravevik.loggsdk.utils.EncryptUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the account jobs rest on: the sign, the login's AES text, the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        DlogSdk.getInstance().init(app, false, false, new SdkTestSupport.Result<>());
    }

    @Test
    public void signIsTheMd5OfTheSortedPairsAndTheAppKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        // Keys go into the HashMap in reverse order and its iteration order is unspecified, so the
        // one fixed expected value holds only if getSign sorts the pairs.
        params.put("a", "1");

        assertEquals("0ba5a6ad4587a41998daeb914f79306d", ServiceInfo.getSign(params));
    }

    @Test
    public void aSignedPostWithoutTheArraySignStillCarriesTheSign() throws Exception {
        String url = SdkTestSupport.backend().url() + "/v1/other/record";
        SdkTestSupport.Result<String> reply = new SdkTestSupport.Result<>();
        Map<String, Object> params = new HashMap<>();
        params.put("event", "enter_server");

        LogHttpUtil.getInstance().post(url, params, true, false, false, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                reply.onSuccess(response);
            }

            @Override
            public void onFailure(IOException e) {
                reply.onFail(e.toString());
            }
        });
        // The reply arrives on another thread, so the main looper is run until the callback holds
        // it.
        SdkTestSupport.await(reply::done);

        assertEquals(1, new JSONObject(reply.data).getInt("ret"));
    }

    @Test
    public void aesTextDecryptsWithTheAppKeyAndGivesEmptyOnFailure() {
        assertEquals("100221" + "0123456789012345678901234567890123456789012345678901234567890123", EncryptUtil.aesDecrypt(
                "FraESOUUXlvdXIrSWluaZeNK04gnydlb0o6ZolITf+4GVgW17ue4B3JotgGBJ4wvoboTKKV0Gk4XAm6HxGj7PKwNqpq+Dbw9JCq0x9t1Hdw="));
        // Text that does not decrypt yields an empty string, not an exception or null.
        assertEquals("", EncryptUtil.aesDecrypt("not an aes text"));
    }

    @Test
    public void cacheFallsBackToTheSdCardOnlyWithTheWritePermission() {
        DlogSdkCache.saveCacheData(app, DlogSdkCache.CACHE_OPEN_ID, "lost");
        app.getSharedPreferences("dlog_sdk", 0).edit().clear().commit();
        // Without the permission, clearing the "dlog_sdk" preferences loses the value entirely.
        assertNull(DlogSdkCache.getCacheData(app, DlogSdkCache.CACHE_OPEN_ID));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DlogSdkCache.saveCacheData(app, DlogSdkCache.CACHE_OPEN_ID, "kept");
        app.getSharedPreferences("dlog_sdk", 0).edit().clear().commit();
        // Once the permission is granted, the value is read back from a copy kept outside the
        // preferences after the same clearing.
        assertEquals("kept", DlogSdkCache.getCacheData(app, DlogSdkCache.CACHE_OPEN_ID));
    }
}
