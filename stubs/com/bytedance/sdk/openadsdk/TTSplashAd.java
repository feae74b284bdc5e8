// Stand-in for the ad SDK (ad service, not served): a splash ad, a plain view that counts down
// once it is on screen and then reports its time over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd extends StandInAd {

    public static final long COUNTDOWN_MS = 5000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private AdInteractionListener mListener;

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    void onShow() {
        if (mListener != null) {
            mListener.onAdShow(view, getInteractionType());
            MAIN.postDelayed(mListener::onAdTimeOver, COUNTDOWN_MS);
        }
    }

    @Override
    void onClick() {
        if (mListener != null) {
            mListener.onAdClicked(view, getInteractionType());
        }
    }
}
