/*
 * Drives the native pay screen end to end against the backend from SdkTestSupport. Each test
 * activates the SDK, logs in, calls pay from the login callback and builds NativePayActivity from
 * the intent the game activity started. Taps on views found by resource name choose a pay method;
 * the test then waits on the main looper for the game's callback and checks its message, the last
 * order sent to "PayNew/order", the PURCHASE event and whether the screen closes.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravevik.loggsdk.SdkTestSupport.Result;
import com.dravevik.loggsdk.backend.DlogBackend;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.pay.NativePayActivity;
import com.dravevik.loggsdk.utils.ResourceUtils;
import com.google.gson.JsonObject;
import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private DlogBackend backend;
    private Activity game;
    /**
     * One callback for the whole test, so every openPayScreen call in a test reports into it.
     */
    private final Result<String> paid = new Result<>();

    @Before
    public void activate() throws Exception {
        backend = SdkTestSupport.backend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // DlogSdk is a singleton kept across tests, so the user id from an earlier login is
        // cleared before activating.
        DlogSdk.getInstance().mUserId = null;
        SdkTestSupport.activate(game);
        // Drops any activity started during activation so that openPayScreen reads the pay
        // screen's intent as the next started activity.
        shadowOf(game).clearNextStartedActivities();
        GDTAction.EVENTS.clear();
    }

    /**
     * Logs in and pays straight from the login callback, as a game may.
     */
    private ActivityController<NativePayActivity> openPayScreen() throws Exception {
        PayInfo info = new PayInfo();
        info.orderId = "game-order-1";
        info.product_name = "60钻石";
        info.product_id = "p60";
        info.product_amount = 1;
        info.total_charge = 600;
        Result<String> login = new Result<String>() {
            @Override
            public void onSuccess(String uid) {
                super.onSuccess(uid);
                DlogSdk.getInstance().pay(info, paid);
            }
        };
        DlogSdk.getInstance().login(game, login);
        SdkTestSupport.await(login::done);
        return Robolectric.buildActivity(NativePayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private void tap(Activity screen, String id) {
        // Views are looked up by resource name at run time; a name missing from the layout gives a
        // null view and fails here.
        screen.findViewById(ResourceUtils.getId(screen, id)).performClick();
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = backend.received("PayNew/order");
        return orders.get(orders.size() - 1).getAsJsonObject("verify");
    }

    @Test
    public void payBeforeLoginIsRefused() {
        DlogSdk.getInstance().pay(new PayInfo(), paid);

        // With no user id, pay fails at once with this message and starts no screen.
        assertEquals("请先登录", paid.fail);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void unpaidAlipayFailsAndReportsNoPurchase() throws Exception {
        NativePayActivity screen = openPayScreen().get();
        assertEquals("60钻石", ((TextView) screen.findViewById(ResourceUtils.getId(screen, "dlog_native_product_pay"))).getText());
        // total_charge is in hundredths: 600 shows as "6.0".
        assertEquals("6.0", ((TextView) screen.findViewById(ResourceUtils.getId(screen, "dlog_tv_pay_price"))).getText());

        tap(screen, "dlog_rl_alipay");
        SdkTestSupport.await(paid::done);

        // With no status set, PayTask answers 6001, which reaches the game as "取消支付" and sends no
        // PURCHASE.
        assertEquals("取消支付", paid.fail);
        assertEquals(DlogSdk.getInstance().mAccessToken, lastOrder().get("access_token").getAsString());
        assertEquals("600", lastOrder().get("total_charge").getAsString());
        // The dlog_rl_alipay view sends pay_type "1", and the charge goes out unchanged as 600.
        assertEquals("1", lastOrder().get("pay_type").getAsString());
        assertFalse(GDTAction.EVENTS.contains("PURCHASE"));
    }

    @Test
    public void paidAlipaySucceedsReportsThePurchaseAndCloses() throws Exception {
        NativePayActivity screen = openPayScreen().get();
        // Must be set before the tap; PayTask clears it after one use.
        PayTask.setNextResultStatus("9000");

        tap(screen, "dlog_rl_alipay");
        SdkTestSupport.await(paid::done);

        assertTrue(paid.success);
        assertTrue(GDTAction.EVENTS.contains("PURCHASE"));
        assertTrue(screen.isFinishing());
    }

    private Uri payWithWechat(ActivityController<NativePayActivity> controller) throws Exception {
        tap(controller.get(), "dlog_rl_wechat");
        // The view intent starts only after the order reply is handled, so the wait polls for it.
        SdkTestSupport.await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        // The dlog_rl_wechat view sends pay_type "33".
        assertEquals("33", lastOrder().get("pay_type").getAsString());
        return h5.getData();
    }

    @Test
    public void wechatOrderPaidAtTheProviderSucceedsOnReturn() throws Exception {
        ActivityController<NativePayActivity> controller = openPayScreen();
        Uri h5 = payWithWechat(controller);

        // Marks the order paid using the order_sn from the URI the screen opened.
        backend.markPaid(h5.getQueryParameter("order_sn"));
        // Pausing and resuming stands for the user coming back; success follows only because the
        // order was marked paid.
        controller.pause().resume();
        SdkTestSupport.await(paid::done);

        assertTrue(paid.success);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void wechatOrderLeftUnpaidClosesTheScreenOnReturn() throws Exception {
        ActivityController<NativePayActivity> controller = openPayScreen();
        payWithWechat(controller);

        controller.pause().resume();
        SdkTestSupport.await(() -> controller.get().isFinishing());

        // An unpaid order closes the screen without ever calling the game back.
        assertFalse(paid.done());
    }

    @Test
    public void aRefusedOrderReachesTheGameWithTheBackendsMessage() throws Exception {
        NativePayActivity screen = openPayScreen().get();
        // With this token the backend refuses the order, and its message reaches the game
        // unchanged.
        DlogSdk.getInstance().mAccessToken = "expired";

        tap(screen, "dlog_rl_alipay");
        SdkTestSupport.await(paid::done);

        assertEquals("access_token无效", paid.fail);
    }

    @Test
    public void contactOpensTheSupportPageAndCloseOrOutsideFinish() throws Exception {
        NativePayActivity screen = openPayScreen().get();
        tap(screen, "contact");
        Intent support = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals(DlogConstant.Url.KEFU, support.getDataString());

        tap(screen, "dlog_img_native_close");
        assertTrue(screen.isFinishing());

        NativePayActivity again = openPayScreen().get();
        ((android.view.View) again.findViewById(ResourceUtils.getId(again, "rl_native_pay_root")).getParent()).performClick();
        assertTrue(again.isFinishing());
    }
}
