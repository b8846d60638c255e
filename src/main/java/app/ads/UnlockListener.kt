package app.ads

import app.holder.AdInitializer
import app.reward.AdLoadHelper
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovStory

/** Unlocks a reader chapter (over the main activity) or a drama episode (over the player) with a reward ad. */
class UnlockListener(val holder: ActivityHolder) : INovUnlockListener, IDJXDramaUnlockListener {
    override fun showCustomAd(story: NovStory, callback: INovUnlockListener.CustomAdCallback) {
        val activity = holder.activity
        if (activity == null) {
            callback.onRewardVerify(NovRewardAdResult(false, null))
            return
        }
        // reading time stops during the ad; RewardAdListener resumes it
        PlayTimer.timerHolder.value.pause()
        AdLoadHelper.loadRewardAd(NovUnlockCallback(callback), activity, AdInitializer.REWARD_CODE_ID, story, 0, RewardAdListener(callback))
    }

    override fun showCustomAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
        // watch time stops during the ad; RewardAdListener resumes it and hands the ecpm on
        PlayTimer.timerHolder.value.pause()
        val shown = object : INovUnlockListener.CustomAdCallback {
            override fun onRewardVerify(result: NovRewardAdResult) {}
            override fun onShow(ecpm: String) = callback.onShow(ecpm)
        }
        AdLoadHelper.loadRewardAd(DramaUnlockCallback(callback), holder.activity!!, AdInitializer.REWARD_CODE_ID, drama, 0, RewardAdListener(shown))
    }
}
