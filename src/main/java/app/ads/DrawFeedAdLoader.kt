/*
 * Handles draw-feed ad load results: failures are only logged, and a successful load renders the
 * first ad into the container through a RenderListener.
 */
package app.ads

import android.util.Log
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTDrawFeedAd

class DrawFeedAdLoader(
    val owner: SplashAdHolder,
    val container: FrameLayout
) : TTAdNative.DrawFeedAdListener {

    override fun onError(code: Int, msg: String) {
        Log.d("GnCSJAd", "draw load fail, errCode: $code, errMsg: $msg")
    }

    override fun onDrawFeedAdLoad(list: List<TTDrawFeedAd?>) {
        if (list.isEmpty()) {
            MainThreadHelper.log("draw load success, but list is null", false, this)
            return
        }

        MainThreadHelper.log("draw load success", false, this)

        // Only the first ad is used. It is skipped when it is null or has no mediation manager.
        val drawFeedAd = list[0]
        if (drawFeedAd == null) {
            MainThreadHelper.log("showDJDrawAd, but ad is null", false, owner)
            return
        }
        if (drawFeedAd.getMediationManager() == null) return

        drawFeedAd.setExpressRenderListener(RenderListener(drawFeedAd, container))

        drawFeedAd.render()
    }
}
