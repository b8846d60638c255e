/*
 * On finish, resumes the shared play timer; on show, reports a reward video's eCPM to the unlock
 * callback and ignores other shown items.
 */
package app.ads

import app.reward.AdCallback
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class RewardAdListener(
    val callback: INovUnlockListener.CustomAdCallback
) : AdCallback {
    override fun onAdFinished() {
        PlayTimer.timerHolder.value.resume()
    }

    override fun onAdShow(item: Any?) {
        if (item is TTRewardVideoAd) {
            val ecpm: String = item.mediationManager.showEcpm.ecpm
            callback.onShow(ecpm)
        }
    }
}
