/*
 * A sample game screen that drives the SDK from start to finish. onCreate makes a FrameLayout its
 * content, gives the SDK the application and starts init. When init succeeds it calls login, and
 * when login succeeds it runs enterServer, showBanner and pay in that order. The
 * permission-result, pause and resume callbacks go straight to the SDK, and init waits on the
 * permission result before it reports back. The container and payResult fields are package-visible
 * so RunExample can wait on them.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A game's activity using the SDK: start, init with auto-login, login, role data, a banner, a pay.
 */
public class GameActivity extends Activity {

    /**
     * Holds the banner: showBanner passes it as "contain", and RunExample waits until it has a
     * child view.
     */
    FrameLayout adContainer;
    /**
     * Stays null until the pay callback fires, then holds "paid" or "not paid: " plus the message;
     * RunExample polls it for non-null.
     */
    String payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
        // A game calls this from its Application.onCreate.
        DlogSdk.getInstance().onApplicationCreate(getApplication());
        // login is chained from onSuccess because a login before init completes fails at once, as
        // ActivationTest checks; on failure nothing further runs.
        DlogSdk.getInstance().init(this, false, true, new IDlogCallback() {
            @Override
            public void onSuccess(Object data) {
                System.out.println("[game] init: success");
                login();
            }

            @Override
            public void onFail(String msg) {
                System.out.println("[game] init: failed: " + msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is required: init asks for permissions and, as ActivationTest shows,
        // stays unfinished until the result reaches DlogSdk here.
        DlogSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DlogSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DlogSdk.getInstance().onResume(this);
    }

    private void login() {
        DlogSdk.getInstance().login(this, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String uid) {
                System.out.println("[game] login: uid " + uid);
                // enterServer reads mAccessToken, which the finished login has just set, so these
                // calls belong here and not right after init.
                enterServer();
                showBanner();
                pay();
            }

            @Override
            public void onFail(String msg) {
                System.out.println("[game] login: failed: " + msg);
            }
        });
    }

    private void enterServer() {
        try {
            // These role keys end up as the record's role_id, role_level, role_name,
            // role_server_id and role_server fields, as AccountTest checks; the level goes in as a
            // string.
            DlogSdk.getInstance().uploadUserData(DlogSdk.getInstance().mAccessToken, new JSONObject()
                    .put("roleID", "r1").put("roleLevel", "1").put("roleName", "勇者")
                    .put("serverID", "s1").put("serverName", "一区"));
        } catch (JSONException e) {
            // put only rejects a null key or a non-finite number, and neither occurs with these
            // literals, so the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private void showBanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("codeId", "945000001");
        // width and height are Integers here; AdsTest shows the express banner then renders at
        // 600.0x90.0.
        params.put("width", 600);
        params.put("height", 90);
        params.put("contain", adContainer);
        params.put("closeIntervalTime", 30);
        DlogSdk.getInstance().showBannerExpressAd(this, params, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("[game] banner: error " + code + " " + message);
            }

            // Left empty: the express banner fills adContainer by itself, and AdsTest sees no load
            // callback in that flow.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            }
        }, new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                System.out.println("[game] banner: clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("[game] banner: shown");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("[game] banner: render failed: " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("[game] banner: rendered " + width + "x" + height);
            }
        }, null);
    }

    private void pay() {
        PayInfo info = new PayInfo();
        info.orderId = "game-order-1";
        info.product_id = "p60";
        info.product_name = "60钻石";
        info.product_amount = 1;
        info.total_charge = 600;
        info.role_id = "r1";
        info.server_id = "s1";
        // Both outcomes set payResult, so a caller waiting for non-null stops on success and on
        // failure alike.
        DlogSdk.getInstance().pay(info, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                payResult = "paid";
                System.out.println("[game] pay: paid");
            }

            @Override
            public void onFail(String msg) {
                payResult = "not paid: " + msg;
                System.out.println("[game] pay: not paid: " + msg);
            }
        });
    }
}
