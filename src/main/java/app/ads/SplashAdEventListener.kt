package app.ads

import com.bytedance.sdk.openadsdk.CSJSplashAd

/** Closing the splash ad closes the splash screen. */
class SplashAdEventListener(val holder: SplashAdHolder) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {}

    override fun onSplashAdClick(ad: CSJSplashAd) {}

    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) = SplashLoadListener.close(holder)
}
