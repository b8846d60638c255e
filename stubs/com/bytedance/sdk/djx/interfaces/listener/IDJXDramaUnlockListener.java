// Stand-in for the DJX drama SDK's episode-unlock listener.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaUnlockListener {
    interface CustomAdCallback {
        void onRewardVerify(DJXRewardAdResult result);

        void onShow(String ecpm);
    }

    /** A locked episode of [drama]: show an ad, then tell [callback] whether it was watched. */
    void showCustomAd(DJXDrama drama, CustomAdCallback callback);
}
