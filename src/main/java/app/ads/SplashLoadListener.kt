/*
 * Drives the splash ad from load through render. Failures and the ad's close all end in close,
 * which does its work once per holder.
 */
package app.ads

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

/** Shows the loaded splash ad in the container; a failure closes the splash. */
class SplashLoadListener(val holder: SplashAdHolder, val container: ViewGroup) : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
        // The ad is only stored here; it is shown once rendering succeeds.
        holder.splashAd = ad
    }

    override fun onSplashLoadFail(error: CSJAdError) {
        MainThreadHelper.log("splash load fail ${error.code} ${error.msg}", false, this)
        close(holder)
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        // The holder's listener is set before the ad is shown, so the ad's close events are
        // received.
        ad.setSplashAdListener(holder.listener)
        ad.showSplashView(container)
    }

    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
        MainThreadHelper.log("splash render fail ${error.code} ${error.msg}", false, this)
        close(holder)
    }

    companion object {
        /** Finishes the splash once, whether on close, failure or timeout. */
        fun close(h: SplashAdHolder) {
            // For example, a render failure after the ad has already closed returns here, so the
            // splash is not finished twice.
            if (h.finished) return
            h.finished = true
            h.job?.cancel()
            SplashAdHolder.finishSplash(h)
        }
    }
}
