// Stand-in for the ad SDK (ad service, not served): a splash ad, a plain view that counts down
// once it is on screen and then reports its time over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd extends StandInAd {

    public static final long COUNTDOWN_MS = 5000;

    public interface AdInteractionListener extends ViewAdListener {
        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No skip button here, so onAdSkip never comes.
     */
    @Override
    void onShow() {
        super.onShow();
        if (listener != null) {
            MAIN.postDelayed(((AdInteractionListener) listener)::onAdTimeOver, COUNTDOWN_MS);
        }
    }
}
