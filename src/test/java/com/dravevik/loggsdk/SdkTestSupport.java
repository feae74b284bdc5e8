package com.dravevik.loggsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.dravevik.loggsdk.backend.DlogBackend;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.utils.XmlTools;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend stand-in (one per test JVM, set before the SDK reads its hosts), waiting for
 * replies on the main looper, and a callback that keeps what it was given.
 */
public class SdkTestSupport {

    private static DlogBackend sBackend;

    public static DlogBackend backend() throws Exception {
        // Started once per JVM. Both host properties must be set before the SDK first reads them,
        // so every test that needs the backend calls this first.
        if (sBackend == null) {
            sBackend = DlogBackend.start(XmlTools.getXmlTagWithKey(RuntimeEnvironment.getApplication(), "DL_APPKEY"), 0);
            System.setProperty("dlog.host", sBackend.url());
            System.setProperty("dlog.pay.host", sBackend.url());
        }
        return sBackend;
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from other threads.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about 10 seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Replies are posted to the main looper, which Robolectric runs only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * init with auto-login, forwarding the permission request as a game does, until activated.
     */
    public static void activate(Activity activity) throws Exception {
        backend();
        Result<Object> init = new Result<>();
        DlogSdk.getInstance().init(activity, true, true, init);
        // This answers the permission request that init made, if there was one. Without it, init
        // would never finish.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            DlogSdk.getInstance().onRequestPermissionsResult(activity, 262626, new String[0], new int[0]);
        }
        await(init::done);
    }

    /**
     * A context whose assets hold another game config, as another game would ship it.
     */
    public static Context withConfig(Context base, String tags) throws IOException {
        // Each call makes a fresh temp apk whose assets/dlog_config.xml replaces the shipped
        // config for anything that reads getAssets().
        File apk = File.createTempFile("config", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/dlog_config.xml"));
            zip.write(("<config>" + tags + "</config>").getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; every other call goes to base.
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * The fields are volatile because callbacks can arrive on other threads. Nothing is reset, so
     * use a new Result for each wait.
     */
    public static class Result<T> implements IDlogCallback<T> {
        public volatile T data;
        public volatile String fail;
        public volatile boolean success;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            success = true;
        }

        @Override
        public void onFail(String msg) {
            fail = msg;
        }

        /**
         * Returns true after either callback.
         */
        public boolean done() {
            return success || fail != null;
        }
    }
}
