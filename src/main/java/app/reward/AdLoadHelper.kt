package app.reward

import android.app.Activity
import android.os.Bundle
import app.ads.MainThreadHelper
import app.ads.ResultCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

object AdLoadHelper {
    /**
     * Loads and shows a reward video. On close, events get onAdFinished, then result gets whether the
     * reward arrived; a failed load ends the ad the same way, with result false. extra is not used; scene appears only in the load-failure log.
     */
    @JvmStatic
    @JvmOverloads
    fun loadRewardAd(result: ResultCallback?, activity: Activity, codeId: String, extra: Any?, scene: Int, events: AdCallback? = null) {
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                MainThreadHelper.log("reward load fail $code $msg, scene $scene", false, this@AdLoadHelper)
                events?.onAdFinished()
                result?.onResult(false)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                var verified = false
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() { events?.onAdShow(ad) }
                    override fun onRewardArrived(valid: Boolean, type: Int, info: Bundle?) { verified = verified || valid }
                    override fun onAdClose() {
                        events?.onAdFinished()
                        result?.onResult(verified)
                    }
                })
                ad.showRewardVideoAd(activity)
            }
        })
    }
}
