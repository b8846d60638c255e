/*
 * Starts the ad and content SDKs through a chain of callbacks, where each SDK starts inside the
 * previous one's success listener. The last step sets done and posts the queued tasks to the
 * main-thread helper.
 */
package app.holder

import android.content.Context
import app.ads.MainThreadHelper
import app.ads.PrivacyController
import app.ads.TeenModePrivacyController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/** Starts Pangle, then DJX, then Nov, once; tasks queued before that run in order after it. */
class AdInitializer {
    private var starting = false
    var done = false
    private val queue = ArrayList<Runnable>()

    fun initSdk(ctx: Context) {
        // A call made while starting, or after done, does nothing; only a Pangle failure clears
        // starting, so a later call can retry.
        if (starting || done) return
        starting = true
        TTAdSdk.init(ctx, TTAdConfig.Builder().appId(APP_ID).customController(PrivacyController()).build())
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                DJXSdk.init(ctx, DJXSdkConfig.Builder().privacyController(TeenModePrivacyController(0)).build())
                DJXSdk.start(DJXSdk.StartListener { ok, msg ->
                    MainThreadHelper.log("DJX start $ok $msg", true, this@AdInitializer)
                    NovSdk.init(ctx)
                    // done is set whether or not DJX started, so the queued tasks run either way.
                    done = true
                    // The queue is copied and cleared before posting, so each task is posted once;
                    // if A then B were queued, A is posted first.
                    val tasks = ArrayList(queue)
                    queue.clear()
                    tasks.forEach { MainThreadHelper.lazyHelper.value.post(it) }
                })
            }

            override fun fail(code: Int, msg: String?) {
                MainThreadHelper.log("Pangle start failed $code $msg", false, this@AdInitializer)
                starting = false
            }
        })
    }

    fun runAfterInit(task: Runnable) {
        if (done) MainThreadHelper.lazyHelper.value.post(task) else queue.add(task)
    }

    companion object {
        const val APP_ID = "YOUR_APP_ID"
        const val SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID"
        const val DRAW_CODE_ID = "YOUR_DRAW_CODE_ID"
        const val BANNER_CODE_ID = "YOUR_BANNER_CODE_ID"
        const val REWARD_CODE_ID = "YOUR_REWARD_CODE_ID"
    }
}
