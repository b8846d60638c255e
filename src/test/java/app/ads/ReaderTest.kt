/*
 * Runs the novel reader end to end. A story is turned into a list row and opened, which must land
 * in the reader's params, and the reader activity must then show a banner with the play timer
 * running. Paging back into a chapter puts a middle-page ad in place, and tapping a locked chapter
 * pauses the timer for a reward ad that unlocks it. Destroying the reader pauses the timer, clears
 * the banner and leaves the story at index 2.
 */
package app.ads

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.holder.AppHolder
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.stub.NovReaderActivity
import com.kq.bjmfdj.gnsdk.GnBannerView
import com.kq.bjmfdj.ui.main.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Story row opens the reader; a locked chapter is unlocked by a reward ad; middle-page and banner ads. */
@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Flattens the view tree depth first, each parent before its children, so rows and buttons can
     * be found by their text.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun storyRowOpensReaderAndRewardUnlocks() {
        Robolectric.buildActivity(MainActivity::class.java).setup() // attaches the reader's activity
        AppHolder.adInitializer().initSdk(AppHolder.appContext())
        idle()
        val story = NovStory(7, "测试小说", "", 3, 1)
        DramaListHelper.openItem(DramaListHelper.storyToListItem(DramaListHelper.lazyInstance.value, story))
        assertSame(story, NovReaderActivity.params.story)
        val ctl = Robolectric.buildActivity(NovReaderActivity::class.java).setup()
        idle()
        val all = views(ctl.get().window.decorView)
        // Clicks the first TextView whose text starts with s; first throws if no view matches.
        fun click(s: String) = all.first { (it as? TextView)?.text?.startsWith(s) == true }.performClick()
        val timer = PlayTimer.timerHolder.value
        assertFalse(timer.paused)
        assertTrue(all.filterIsInstance<GnBannerView>().single().showing)
        click("下一章"); click("上一章") // page 2 of chapter 1: middle-page ad
        idle()
        val holder = SdkManager.lazyHolder.value.readerBridge
        // Exactly one ad view sits in the middle-page container, and the container's parent
        // belongs to this reader's view tree.
        assertEquals(1, holder.helper!!.container.childCount)
        assertTrue(all.contains(holder.helper!!.container.parent as View))
        // the page keeps its ad: no new load
        assertSame(holder.helper!!.container, NovReaderActivity.params.config.middlePageAdProvider.getAdView(ctl.get(), holder.novPage))
        click("下一章")
        // Chapter 2 is locked, so this click starts a reward ad and the timer pauses until the
        // looper lets the ad finish.
        click("第2章（") // locked: reward ad
        assertTrue(timer.paused)
        idle()
        assertFalse(timer.paused)
        // After the reward, unlockedTo is 2 and a TextView shows the chapter 2 title.
        assertEquals(2, story.unlockedTo)
        assertTrue(all.any { (it as? TextView)?.text == "第2章" })
        // Destroying the reader pauses the shared timer and drops the banner reference.
        ctl.destroy()
        assertTrue(timer.paused)
        assertNull(holder.bannerView)
        assertEquals(2, story.index)
    }
}
