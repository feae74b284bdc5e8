/*
 * Robolectric tests of each ad kind the SDK offers. Setup activates the SDK, logs in and notes how
 * many ad records the backend already holds. Each case then shows an ad, waits for a callback and
 * checks the ordered callback list; most cases also wait for a new leisure/record and check its
 * type, event, code id and user id. Events acts as every listener at once, so a single list shows
 * the order across load, render and interaction callbacks. Because Events is a
 * CopyOnWriteArrayList, the test thread can poll it while callbacks add to it.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.backend.DlogBackend;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private DlogBackend backend;
    private Activity game;
    private FrameLayout container;
    private final Events events = new Events();
    private final Map<String, Object> params = new HashMap<>();
    /**
     * Ad records already present after login, so assertRecorded waits for one more than this.
     */
    private int recordsBefore;

    @Before
    public void loginAndShowAContainer() throws Exception {
        backend = SdkTestSupport.backend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(game);
        // The container is the activity's content, so views rendered into it are attached and can
        // be clicked.
        game.setContentView(container);
        SdkTestSupport.activate(game);
        SdkTestSupport.Result<String> login = new SdkTestSupport.Result<>();
        // Login must finish first, since each record is checked for the logged-in user id.
        DlogSdk.getInstance().login(game, login);
        SdkTestSupport.await(login::done);
        recordsBefore = backend.received("leisure/record").size();
        // Shared defaults; width and height are Integers, which the full-screen case replaces with
        // Floats.
        params.put("codeId", "945000001");
        params.put("width", 600);
        params.put("height", 90);
    }

    /**
     * Waits for the ad record that the event posts, and checks what it carries.
     */
    private void assertRecorded(String adType, String eventType) throws InterruptedException {
        SdkTestSupport.await(() -> backend.received("leisure/record").size() > recordsBefore);
        List<JsonObject> records = backend.received("leisure/record");
        // The last record is the newest, and its verify object holds the fields compared.
        JsonObject record = records.get(records.size() - 1).getAsJsonObject("verify");
        assertEquals(adType, record.get("ad_type").getAsString());
        assertEquals(eventType, record.get("event_type").getAsString());
        assertEquals("945000001", record.get("ad_id").getAsString());
        assertEquals(DlogSdk.getInstance().mUserId, record.get("user_id").getAsString());
    }

    /**
     * Extra parameters that both reward video cases need; the user id is passed as an explicit
     * string.
     */
    private void putRewardVideoParams() {
        params.put("reward_name", "金币");
        params.put("reward_amount", 10);
        params.put("user_id", "120001");
        params.put("orientation", 1);
    }

    private void awaitEvent(String event) throws InterruptedException {
        // Polls the list until the named call shows up; the order is checked separately.
        SdkTestSupport.await(() -> events.contains(event));
    }

    @Test
    public void rewardVideoPlaysToItsEndAndItsCompletionIsRecorded() throws Exception {
        putRewardVideoParams();

        // The expected order is fixed and ends with onAdClose, with a reward check that echoes the
        // amount 10 and the name from params.
        DlogSdk.getInstance().showRewardVideoAd(game, params, events, events, null);
        awaitEvent("onAdClose");

        assertEquals(List.of("onRewardVideoAdLoad", "onRewardVideoCached", "onAdShow", "onVideoComplete",
                "onRewardVerify true 10 金币", "onAdClose"), events);
        // Completion is expected as ad_type "2" with event_type "3".
        assertRecorded("2", "3");
    }

    @Test
    public void rewardVideoLoadedForTheApplicationContextIsHandedToTheGameToShow() throws Exception {
        putRewardVideoParams();

        // With the application context the ad is only loaded and cached; the case shows it through
        // the ad captured in onRewardVideoAdLoad, passing the activity.
        DlogSdk.getInstance().showRewardVideoAd(game.getApplication(), params, events, events, null);
        awaitEvent("onRewardVideoCached");
        events.rewardVideo.showRewardVideoAd(game, null, null);
        awaitEvent("onAdClose");

        assertEquals(List.of("onRewardVideoAdLoad", "onRewardVideoCached", "onAdShow", "onVideoComplete",
                "onRewardVerify true 10 金币", "onAdClose"), events);
    }

    @Test
    public void bannerExpressRendersIntoTheContainerAndItsClickIsRecorded() throws Exception {
        params.put("contain", container);
        params.put("closeIntervalTime", 30);

        DlogSdk.getInstance().showBannerExpressAd(game, params, events, events, null);
        awaitEvent("onAdShow view");

        // No load callback appears for the express banner, and the render size echoes width 600
        // and height 90.
        assertEquals(List.of("onRenderSuccess 600.0x90.0", "onAdShow view"), events);
        container.getChildAt(0).performClick();
        assertTrue(events.contains("onAdClicked"));
        // The banner click is expected as ad_type "1" with event_type "1".
        assertRecorded("1", "1");
    }

    @Test
    public void splashShowsInTheContainerAndItsTimeOverIsRecorded() throws Exception {
        params.put("splashContainer", container);

        DlogSdk.getInstance().showSplashAd(game, params, events, events, null);
        awaitEvent("onAdShow view");
        // The splash view is the container's only child.
        assertEquals(1, container.getChildCount());
        // Advancing the main looper by the countdown ends the splash with onAdTimeOver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTSplashAd.COUNTDOWN_MS));

        assertTrue(events.contains("onAdTimeOver"));
        // The time-over is expected as ad_type "6" with event_type "3".
        assertRecorded("6", "3");
    }

    @Test
    public void feedRendersIntoTheContainerAndItsClickIsRecorded() throws Exception {
        params.put("nativeExpressContainer", container);
        params.put("adCount", 2);

        DlogSdk.getInstance().showNativeExpressAd(game, params, events, events, null, null);
        awaitEvent("onAdShow view");

        // The load reports two ads, yet the list shows a single render and a single show.
        assertEquals(List.of("onNativeExpressAdLoad 2", "onRenderSuccess 600.0x90.0", "onAdShow view"), events);
        container.getChildAt(0).performClick();
        // The feed click is expected as ad_type "3" with event_type "1".
        assertRecorded("3", "1");
    }

    @Test
    public void fullScreenVideoPlaysToItsEndAndItsCompletionIsRecorded() throws Exception {
        params.put("reward_name", "金币");
        params.put("reward_amount", 10);
        // This case needs Float width and height; the Integer defaults make it fail with onError
        // -1, as the last case shows.
        params.put("width", 360f);
        params.put("height", 640f);
        params.put("orientation", 1);

        DlogSdk.getInstance().showFullScreenAd(game, params, events, events, null);
        awaitEvent("onAdClose");

        // Unlike reward video, no reward check appears in this list.
        assertEquals(List.of("onFullScreenVideoAdLoad", "onFullScreenVideoCached", "onAdShow", "onVideoComplete",
                "onAdClose"), events);
        // Completion is expected as ad_type "4" with event_type "3".
        assertRecorded("4", "3");
    }

    @Test
    public void interstitialShowsAfterRenderAndItsClickIsRecorded() throws Exception {
        params.put("adCount", 1);

        // The interstitial isn't put in a container; its view is taken from onRenderSuccess so it
        // can be clicked.
        DlogSdk.getInstance().showInteractionExpressAd(game, params, events, events, null);
        awaitEvent("onAdShow view");

        assertEquals(List.of("onNativeExpressAdLoad 1", "onRenderSuccess 600.0x90.0", "onAdShow view"), events);
        events.adView.performClick();
        // The click is expected as ad_type "5" with event_type "1".
        assertRecorded("5", "1");
    }

    @Test
    public void imageBannerLoadsIntoTheContainerAndItsClickIsRecorded() throws Exception {
        // The image banner goes through ChjManager directly, with width, height, container and
        // code id as arguments instead of a map.
        new ChjManager().showBannerAd(game, 600, 90, container, "945000001", events, events, null);
        awaitEvent("onAdShow view");

        assertEquals(List.of("onBannerAdLoad", "onAdShow view"), events);
        container.getChildAt(0).performClick();
        assertRecorded("1", "1");
    }

    @Test
    public void anEmptyCodeIdOrAWrongParamTypeReachesOnError() throws Exception {
        params.put("contain", container);
        // An empty codeId is expected to give onError 40006.
        params.put("closeIntervalTime", 0);
        params.put("codeId", "");
        DlogSdk.getInstance().showBannerExpressAd(game, params, events, events, null);
        awaitEvent("onError 40006");

        params.put("codeId", "945000001");
        params.put("reward_name", "金币");
        params.put("reward_amount", 10);
        params.put("orientation", 1);
        // Reusing the map leaves Integer width and height, which the full-screen path rejects with
        // onError -1.
        DlogSdk.getInstance().showFullScreenAd(game, params, events, events, null);
        // Idling the main looper is enough for this error to arrive, so no polling wait is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onError 40006", "onError -1"), events);
    }

    /**
     * Every listener the game can pass, keeping the calls in order.
     */
    static class Events extends CopyOnWriteArrayList<String> implements TTAdNative.RewardVideoAdListener,
            TTRewardVideoAd.RewardAdInteractionListener, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener,
            TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener, TTAdNative.FullScreenVideoAdListener,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.BannerAdListener, TTBannerAd.AdInteractionListener {

        /**
         * The view from the latest onRenderSuccess, which the interstitial case clicks.
         */
        View adView;
        /**
         * The reward video from the latest load, kept so a case can show it itself.
         */
        TTRewardVideoAd rewardVideo;

        /**
         * Shared by every load listener; only the code is kept, so expected entries look like
         * "onError 40006".
         */
        public void onError(int code, String message) {
            add("onError " + code);
        }

        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            rewardVideo = ad;
            add("onRewardVideoAdLoad");
        }

        public void onRewardVideoCached() {
            add("onRewardVideoCached");
        }

        /**
         * The no-argument onAdShow is logged as "onAdShow" and the view-carrying one as "onAdShow
         * view", so the cases can tell the two apart.
         */
        public void onAdShow() {
            add("onAdShow");
        }

        public void onAdVideoBarClick() {
            add("onAdVideoBarClick");
        }

        public void onAdClose() {
            add("onAdClose");
        }

        public void onVideoComplete() {
            add("onVideoComplete");
        }

        public void onVideoError() {
            add("onVideoError");
        }

        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            // Logs all three values, e.g. "onRewardVerify true 10" followed by the reward name.
            add("onRewardVerify " + rewardVerify + " " + rewardAmount + " " + rewardName);
        }

        public void onSkippedVideo() {
            add("onSkippedVideo");
        }

        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Logs the ad count, e.g. "onNativeExpressAdLoad 2" for the feed case.
            add("onNativeExpressAdLoad " + ads.size());
        }

        public void onAdDismiss() {
            add("onAdDismiss");
        }

        public void onAdClicked(View view, int type) {
            add("onAdClicked");
        }

        public void onAdShow(View view, int type) {
            add("onAdShow view");
        }

        public void onRenderFail(View view, String msg, int code) {
            add("onRenderFail");
        }

        public void onRenderSuccess(View view, float width, float height) {
            adView = view;
            // Sizes print as floats, e.g. "600.0x90.0".
            add("onRenderSuccess " + width + "x" + height);
        }

        public void onTimeout() {
            add("onTimeout");
        }

        public void onSplashAdLoad(TTSplashAd ad) {
            add("onSplashAdLoad");
        }

        public void onAdSkip() {
            add("onAdSkip");
        }

        public void onAdTimeOver() {
            add("onAdTimeOver");
        }

        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            add("onFullScreenVideoAdLoad");
        }

        public void onFullScreenVideoCached() {
            add("onFullScreenVideoCached");
        }

        public void onBannerAdLoad(TTBannerAd ad) {
            add("onBannerAdLoad");
        }
    }
}
