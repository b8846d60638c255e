/*
 * Shows the open-screen ad in a bare frame, first wiring the shared splash holder's listeners and
 * router to this activity. A 5 s main-thread timer calls SplashLoadListener.close as a fallback,
 * while the load itself has a 3500 ms timeout. onDestroy cancels the timer and drops the ad.
 */
package com.kq.bjmfdj.gnsdk

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import app.ads.CallbackRouter
import app.ads.SplashAdEventListener
import app.ads.SplashAdHolder
import app.ads.SplashLoadListener
import app.holder.AdInitializer
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Open-screen ad over the main screen; it finishes once, on close, failure or after 5 s. */
class GnOpenAdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        val h = SplashAdHolder.lazyHolder.value
        // Reset on each launch, because the holder is shared and may carry the last run's state.
        h.finished = false
        h.activityRef = CallbackRouter(0, this)
        h.listener = SplashAdEventListener(h)
        h.loadListener = SplashLoadListener(h, container)
        h.job = CoroutineScope(Dispatchers.Main).launch {
            delay(5000)
            SplashLoadListener.close(h)
        }
        val slot = AdSlot.Builder().setCodeId(AdInitializer.SPLASH_CODE_ID).build()
        // The 3500 ms load timeout is shorter than the 5000 ms fallback, so a slow load can fail
        // through the listener before the timer fires.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(slot, h.loadListener, 3500)
    }

    override fun onDestroy() {
        super.onDestroy()
        val h = SplashAdHolder.lazyHolder.value
        h.job?.cancel()
        h.splashAd = null
    }
}
