// Stand-in for the ad SDK (ad service, not served): loads ads and delivers them on the main looper.
// A request without an app id or a code id fails with onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_APP_ID = 40001;
    public static final int ERROR_NO_CODE_ID = 40006;

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private final Context mContext;
    private final String mAppId;

    TTAdNative(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        deliver(slot, listener::onError, () -> listener.onBannerAdLoad(new TTBannerAd(mContext, slot)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        deliver(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        deliver(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        deliver(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        deliver(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(mContext, slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        deliver(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(mContext, slot));
            listener.onFullScreenVideoCached();
        });
    }

    /**
     * The timeout argument is ignored and onTimeout is never called, unlike the real SDK, which
     * reports onTimeout when the splash ad does not load in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        deliver(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(mContext, slot)));
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTNativeExpressAd(mContext, slot));
        }
        return ads;
    }

    /**
     * Any request that has both ids loads, so no network failure or empty fill ever reaches
     * onError in this stub, unlike the real SDK.
     */
    private void deliver(AdSlot slot, ErrorListener error, Runnable load) {
        StandInAd.MAIN.post(() -> {
            if (TextUtils.isEmpty(mAppId)) {
                error.onError(ERROR_NO_APP_ID, "app id is empty");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                error.onError(ERROR_NO_CODE_ID, "code id is empty");
            } else {
                load.run();
            }
        });
    }
}
