/*
 * Checks that analytics events reach only the partner picked by ANALYSIS_SDK_TYPE in the game
 * config: the default config feeds GDTAction, "jrtt" feeds AppLog, and "none" feeds neither. Each
 * test builds a fresh activity, empties both static event lists and refills one PayInfo. It then
 * initializes DlogSdk, on a context from SdkTestSupport.withConfig where another config is needed,
 * drives AnalysisManager or DlogSdk, and compares the exact event strings recorded.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.logic.PayInfo;
import com.evdelix.xrapk.toutiao.utils.TipsUtil;
import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    private Activity game;
    private final PayInfo payInfo = new PayInfo();

    @Before
    public void clearEvents() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both EVENTS lists are static and outlive each test, so they are emptied here or an
        // earlier test's events would break the exact list comparisons.
        GDTAction.EVENTS.clear();
        AppLog.EVENTS.clear();
        payInfo.product_name = "60钻石";
        payInfo.product_id = "p60";
        payInfo.product_amount = 1;
        payInfo.pay_type = "1";
        // A charge of 1999 makes the yuan conversion visible: the jrtt test expects amount=19, so
        // the fractional part is dropped, not rounded.
        payInfo.total_charge = 1999;
    }

    private void init(Context context) {
        DlogSdk.getInstance().init(context, true, false, new SdkTestSupport.Result<>());
    }

    @Test
    public void gdtStartsWithItsActionSetAndLogsStartAndRegister() {
        init(game);
        AnalysisManager.getInstance().register("fast_register");

        // The first entry is the init line carrying the action set id and key from the default
        // config; START_APP follows without any call from the test.
        assertEquals(List.of("init userActionSetId=1100001 appSecretKey=gdt_demo_secret_key", "START_APP", "REGISTER"),
                GDTAction.EVENTS);
    }

    @Test
    public void gdtReportsAPurchaseOncePerDevice() {
        init(game);
        AnalysisManager.getInstance().payComplete(payInfo);
        AnalysisManager.getInstance().payComplete(payInfo);

        // subList skips the init entry, so the assertion shows that two identical payComplete
        // calls leave a single PURCHASE.
        assertEquals(List.of("PURCHASE"), GDTAction.EVENTS.subList(1, GDTAction.EVENTS.size()));
    }

    @Test
    public void jrttStartsWithItsAidAndChannelAndRecordsLoginAndPurchaseInYuan() throws Exception {
        init(SdkTestSupport.withConfig(game, "<ANALYSIS_SDK_TYPE>jrtt</ANALYSIS_SDK_TYPE><toutiao_aid>160001</toutiao_aid>"));
        DlogSdk.getInstance().onLoginRespInner("token", "120001");
        AnalysisManager.getInstance().payComplete(payInfo);

        assertEquals(List.of("init aid=160001 channel=evdelix_default", "login method=120001 success=true",
                "purchase type=60钻石 name=60钻石 id=p60 num=1 channel=1 currency=¥ success=true amount=19"), AppLog.EVENTS);
        // Choosing jrtt keeps GDTAction silent, not even an init line.
        assertTrue(GDTAction.EVENTS.isEmpty());
    }

    @Test
    public void anyOtherTypeReportsNothing() throws Exception {
        init(SdkTestSupport.withConfig(game, "<ANALYSIS_SDK_TYPE>none</ANALYSIS_SDK_TYPE>"));
        AnalysisManager.getInstance().register("fast_register");
        DlogSdk.getInstance().onLoginRespInner("token", "120001");
        AnalysisManager.getInstance().payComplete(payInfo);

        assertTrue(GDTAction.EVENTS.isEmpty());
        assertTrue(AppLog.EVENTS.isEmpty());
    }

    @Test
    public void pauseAndResumeReachTheChosenPartner() throws Exception {
        init(SdkTestSupport.withConfig(game, "<ANALYSIS_SDK_TYPE>jrtt</ANALYSIS_SDK_TYPE><toutiao_aid>160001</toutiao_aid>"));
        // Clears what init logged so only the pause and resume lines are compared.
        ShadowLog.clear();
        DlogSdk.getInstance().onPause(game);
        DlogSdk.getInstance().onResume(game);

        // Each lifecycle call logs its own name first, then the chosen partner's line.
        assertEquals(List.of("onPause", "今日头条onPause", "onResume", "今日头条onResume"),
                ShadowLog.getLogsForTag("DlogSdk").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void tipsShowALongToast() {
        TipsUtil.showToast(game, "已复制");

        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
