// Stand-in for the Nov reader SDK's custom unlock listener.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovUnlockListener {
    interface CustomAdCallback {
        void onShow(String ecpm);
        void onRewardVerify(NovRewardAdResult result);
    }

    void showCustomAd(NovStory story, CustomAdCallback callback);
}
