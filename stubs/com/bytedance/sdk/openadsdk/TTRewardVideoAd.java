// Stand-in for the ad SDK (ad service, not served): a reward video; once shown it plays to its
// end on the main looper (show, complete, reward, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTRewardVideoAd extends StandInAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Opens no video screen, unlike the SDK; the reward here always verifies.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        MAIN.post(() -> {
            if (mListener != null) {
                mListener.onAdShow();
                mListener.onVideoComplete();
                mListener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                mListener.onAdClose();
            }
        });
    }
}
