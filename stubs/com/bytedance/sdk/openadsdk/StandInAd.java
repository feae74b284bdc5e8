// Stand-in for the ad SDK (ad service, not served): what its ads share. Each ad is a plain view
// that reports when it is on screen and when it is tapped; none is a download ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

abstract class StandInAd {

    /**
     * What the listeners of the ads with a view hear alike.
     */
    interface ViewAdListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    final AdSlot slot;
    final TextView view;
    ViewAdListener listener;

    StandInAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new TextView(context);
        view.setText("AD " + slot.codeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        view.setOnClickListener(v -> onClick());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MAIN.post(StandInAd.this::onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    // Only download ads use it, and the stand-in has none.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    void onShow() {
        if (listener != null) {
            listener.onAdShow(view, getInteractionType());
        }
    }

    void onClick() {
        if (listener != null) {
            listener.onAdClicked(view, getInteractionType());
        }
    }
}
