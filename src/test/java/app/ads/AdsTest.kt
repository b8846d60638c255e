/*
 * Robolectric tests that run on the main looper. One checks that RenderListener swaps a loaded
 * draw-feed ad into a container. The other checks that SplashAdHolder's shared holder finishes
 * GnOpenAdActivity when the splash closes or fails to load.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.*
import com.kq.bjmfdj.gnsdk.GnOpenAdActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Draw-ad render, splash close. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Runs every task queued on the paused main looper, so posted SDK callbacks fire before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun renderSuccessReplacesContainerViews() {
        var ad: TTDrawFeedAd? = null
        TTAdSdk.getAdManager().createAdNative(activity).loadDrawFeedAd(AdSlot.Builder().build(), object : TTAdNative.DrawFeedAdListener {
            override fun onError(code: Int, msg: String?) {}
            override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd>) { ad = ads[0] }
        })
        idle()
        // The ad view starts with another parent, and addView throws for a child that already has
        // one, so a successful render must detach it first.
        FrameLayout(activity).addView(ad!!.adView) // detached on success
        val c = FrameLayout(activity).apply { addView(View(activity)); addView(View(activity)) }
        val l = RenderListener(ad!!, c)
        l.onRenderFail(null, "x", 1)
        assertEquals(2, c.childCount)
        l.onRenderSuccess(ad!!.adView, 0f, 0f, true)
        assertEquals(1, c.childCount)
        assertSame(ad!!.adView, c.getChildAt(0))
    }

    @Test
    fun splashFinishesOnceOnCloseOrFailure() {
        val h = SplashAdHolder.lazyHolder.value
        val shown = Robolectric.buildActivity(GnOpenAdActivity::class.java).setup().get()
        idle() // loads, shows, closes
        assertTrue(shown.isFinishing)
        assertTrue(h.job!!.isCancelled)
        val failed = Robolectric.buildActivity(GnOpenAdActivity::class.java).setup().get()
        h.loadListener.onSplashLoadFail(CSJAdError(1, "no ad"))
        assertTrue(failed.isFinishing)
        // This activity is built but never set up, so it does not finish on its own.
        val other = Robolectric.buildActivity(GnOpenAdActivity::class.java).get()
        h.activityRef = CallbackRouter(0, other)
        idle() // the first load's close comes after the failure
        // Neither the late close nor this direct one finishes the activity now routed through
        // activityRef.
        SplashLoadListener.close(h)
        assertFalse(other.isFinishing)
    }
}
