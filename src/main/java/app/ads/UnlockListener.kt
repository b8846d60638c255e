package app.ads

import app.holder.AdInitializer
import app.reward.AdLoadHelper
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovStory

/** Unlocks a reader chapter with a reward ad shown over the main activity. */
class UnlockListener(val holder: ActivityHolder) : INovUnlockListener {
    override fun showCustomAd(story: NovStory, callback: INovUnlockListener.CustomAdCallback) {
        val activity = holder.activity
        if (activity == null) {
            callback.onRewardVerify(NovRewardAdResult(false, null))
            return
        }
        // reading time stops during the ad; RewardAdListener resumes it
        (PlayTimer.timerHolder.value as PlayTimer).pause()
        AdLoadHelper.loadRewardAd(NovUnlockCallback(callback), activity, AdInitializer.REWARD_CODE_ID, story, 0, RewardAdListener(callback))
    }
}
