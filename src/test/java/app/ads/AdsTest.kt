package app.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.holder.AdInitializer
import app.reward.AdLoadHelper
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.openadsdk.*
import com.kq.bjmfdj.gnsdk.GnOpenAdActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6: reward result (drama and reader), draw-ad render, splash close. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun rewardResultIsWhetherAdFinished() {
        val got = ArrayList<Boolean>()
        val djx = object : IDJXDramaUnlockListener.CustomAdCallback {
            override fun onShow(msg: String) {}
            override fun onRewardVerify(result: DJXRewardAdResult) { got.add(result.verify) }
        }
        val nov = object : INovUnlockListener.CustomAdCallback {
            override fun onShow(ecpm: String) {}
            override fun onRewardVerify(result: NovRewardAdResult) { got.add(result.isVerify) }
        }
        AdLoadHelper.loadRewardAd(DramaUnlockCallback(djx), activity, AdInitializer.REWARD_CODE_ID, null, 0)
        idle() // the stand-in ad finishes
        DramaUnlockCallback(djx).onResult(false)
        NovUnlockCallback(nov).onResult(false)
        UnlockListener(ActivityHolder()).showCustomAd(NovStory(1, "a", "", 2, 1), nov) // no activity
        assertEquals(listOf(true, false, false, false), got)
    }

    @Test
    fun renderSuccessReplacesContainerViews() {
        var ad: TTDrawFeedAd? = null
        TTAdSdk.getAdManager().createAdNative(activity).loadDrawFeedAd(AdSlot.Builder().build(), object : TTAdNative.DrawFeedAdListener {
            override fun onError(code: Int, msg: String?) {}
            override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd>) { ad = ads[0] }
        })
        idle()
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
        val h = SplashAdHolder.lazyHolder.value as SplashAdHolder
        val shown = Robolectric.buildActivity(GnOpenAdActivity::class.java).setup().get()
        idle() // loads, shows, closes
        assertTrue(shown.isFinishing)
        assertTrue(h.job!!.isCancelled)
        val failed = Robolectric.buildActivity(GnOpenAdActivity::class.java).setup().get()
        h.rootNode.onSplashLoadFail(CSJAdError(1, "no ad"))
        assertTrue(failed.isFinishing)
        val other = Robolectric.buildActivity(GnOpenAdActivity::class.java).get()
        h.activityRef = CallbackRouter(0, other)
        idle() // the first load's close comes after the failure
        SplashLoadListener.close(h)
        assertFalse(other.isFinishing)
    }
}
