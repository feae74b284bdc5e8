// Stand-in for the ad SDK (ad service, not served): a template ad (banner, feed or interstitial).
// render() succeeds at the slot's size; an interstitial shows its view in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd extends StandInAd {

    public interface ExpressAdInteractionListener extends ViewAdListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    // One stand-in ad has nothing to rotate and no dislike menu.
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Never calls onRenderFail, which the SDK calls when rendering fails.
     */
    public void render() {
        MAIN.post(() -> {
            if (listener != null) {
                ((ExpressAdInteractionListener) listener).onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }
}
