// Stand-in for the ad SDK (ad service, not served): an image banner, a plain view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd extends StandInAd {

    public interface AdInteractionListener extends ViewAdListener {
    }

    TTBannerAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getBannerView() {
        return view;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // One stand-in banner has nothing to rotate and no dislike icon.
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
    }
}
