// Stand-in for the DJX drama SDK's episode-unlock listener.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;

public interface IDJXDramaUnlockListener {
    interface CustomAdCallback {
        void onRewardVerify(DJXRewardAdResult result);

        void onShow(String msg);
    }
}
