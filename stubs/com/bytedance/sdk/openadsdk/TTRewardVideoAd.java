// Stand-in for the Pangle SDK's TTRewardVideoAd: showing it shows, rewards and closes at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    public MediationBaseManager getMediationManager() { return new MediationBaseManager(); }
    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

    /**
     * The reward is always valid with type 0 and null extras, while Pangle's depends on the actual
     * viewing.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdNative.MAIN.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onRewardArrived(true, 0, null);
            listener.onAdClose();
        });
    }
}
