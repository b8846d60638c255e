/*
 * Frame layout that loads one banner express ad by code id and renders it, swapping the delivered
 * view in as its only child. The loaded and showing flags track this, and stop destroys the ad and
 * empties the view. Loading is asynchronous, so nothing appears until the SDK calls back.
 */
package com.kq.bjmfdj.gnsdk

import android.content.Context
import android.widget.FrameLayout
import app.ads.MainThreadHelper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** Banner ad view: load renders the first express ad into it; stop destroys it. */
class GnBannerView(context: Context) : FrameLayout(context) {
    var loaded = false
    var showing = false
    private var ad: TTNativeExpressAd? = null

    fun load(codeId: String) {
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            // A failure is only logged; loaded and showing keep their current values.
            override fun onError(code: Int, msg: String?) {
                MainThreadHelper.log("banner load fail $code $msg", false, this@GnBannerView)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // Only the first ad of the batch is used; an empty list leaves the view as it was.
                val a = ads.firstOrNull() ?: return
                ad = a
                // Set before render, so the view that render hands back through this listener is
                // not missed.
                a.setExpressInteractionListener { v, _, _ ->
                    removeAllViews()
                    addView(v)
                    loaded = true
                    showing = true
                }
                a.render()
            }
        })
    }

    /**
     * stop clears showing but leaves loaded set, so loaded records that a banner has appeared at
     * least once.
     */
    fun stop() {
        ad?.destroy()
        ad = null
        removeAllViews()
        showing = false
    }
}
