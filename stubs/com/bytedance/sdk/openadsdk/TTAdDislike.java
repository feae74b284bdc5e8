// Stand-in for the ad SDK (ad service, not served): the dislike feedback callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();
    }
}
