// Stand-in for the ad SDK (ad service, not served): a template ad (banner, feed or interstitial).
// render() succeeds at the slot's size; an interstitial shows its view in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd extends StandInAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    // One stand-in ad has nothing to rotate and no dislike menu.
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        MAIN.post(() -> {
            if (mListener != null) {
                mListener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (mListener instanceof AdInteractionListener) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        });
        dialog.show();
    }

    @Override
    void onShow() {
        if (mListener != null) {
            mListener.onAdShow(view, getInteractionType());
        }
    }

    @Override
    void onClick() {
        if (mListener != null) {
            mListener.onAdClicked(view, getInteractionType());
        }
    }
}
