/*
 * Robolectric tests of playback tracking, driven by moving the paused main looper's clock. Each
 * test restarts the SDK, pauses the shared PlayTimer, zeroes its seconds and resets the manager's
 * last page index, then settles at the end. The checks read the drama manager's reports and
 * DramaCache and DramaBackend records for watched seconds, finished positions, speed, locked
 * episodes and the tab fallback.
 */
package app.ads

import testutil.settle
import android.os.Looper
import app.gold.ServiceLocator
import app.gold.WelfareDialogHelper
import backend.DramaBackend
import com.bumptech.glide.c
import com.bytedance.sdk.djx.DJXSdk
import com.kq.bjmfdj.GnApplication
import com.kq.bjmfdj.gnsdk.GnDJPlayActivity
import com.kq.bjmfdj.ui.main.MainActivity
import com.bytedance.sdk.openadsdk.TTAdNative
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The detail player (DramaPlayListener) and the DJ feed tab (DrawPageListener), with watch tracking. */
@RunWith(RobolectricTestRunner::class)
class DramaPlayListenerTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private val dm = ServiceLocator.sdkManager().dramaManager
    /**
     * Id, episode index and reported seconds of the last view report, as one list for comparing.
     */
    private val info get() = dm.postViewInfo.let { listOf(it.id, it.index, it.duration) }

    @Before
    fun reset() {
        DJXSdk.start { _, _ -> }
        looper.idle()
        // Without this reset, seconds counted in an earlier test would add to the next report.
        PlayTimer.timerHolder.value.apply { pause(); accumulatedSec = 0 }
        dm.lastPageIndex = -1
    }

    @After
    fun drain() = settle() // no view-model call left running

    /**
     * Moves the looper clock ahead by s seconds and runs whatever falls due, so timed work sees
     * that much time pass.
     */
    private fun seconds(s: Long) = looper.idleFor(Duration.ofSeconds(s))

    /**
     * PlayTask starts the player by intent, and the activity is then built from that same intent.
     */
    private fun play(id: Long, index: Int) = PlayTask(id, index).run().let {
        Robolectric.buildActivity(GnDJPlayActivity::class.java, shadowOf(GnApplication.instance).nextStartedActivity).setup().also { looper.idle() }
    }

    @Test
    fun playerTracksWatchingAndReplaysFinishedEpisodeAtItsPosition() {
        DramaBackend.history.clear()
        val player = play(1003, 2)
        drain()
        val h = DramaBackend.history[c.q().token ?: ""]!![1003]!! // from the play event's map
        assertEquals(listOf<Any>(2, 100, 1, "都市最强狂医", "都市"), listOf(h.now_look, h.total, h.type, h.name, h.category_name))
        seconds(30)
        player.pause()
        assertEquals(listOf(1003, 2, 30), info)
        player.resume()
        seconds(10)
        dm.dramaWidget!!.fragment.requireView().performClick() // episode 2 over at 40 s, on to 3
        val done = DramaCache.holder.value.episodes.last()
        // position is in milliseconds, so 40000 becomes 40.
        assertEquals(listOf(1003L, 2L, 40L), listOf(done.dramaId, done.index.toLong(), done.position / 1000))
        player.pause().stop().destroy()
        val again = play(1003, 2) // seeks to the finished position; at 1.5x 4 s play 6 s
        SpeedSetter()("1.5")
        seconds(4)
        again.pause()
        // Both values are in milliseconds; the range allows 100 ms of slack over 6000.
        assertTrue(dm.playPosition - done.position in 6000..6100)
    }

    @Test
    fun episodePastFreeOnesNeedsWatchedRewardAdAndNextPageStopsBanner() {
        play(1004, 5)
        val banner = dm.detailBanner!!
        val page = dm.dramaWidget!!.fragment.requireView() as TextView
        assertTrue(banner.showing)
        page.performClick() // 5 over; 6 is locked: the ad is watched, 6 plays
        looper.idle()
        assertEquals(listOf("消失的第七日 · 第6集", false), listOf(page.text, banner.showing))
        // With no ad fill the reward ad cannot be watched, so episode 7 stays locked. noFill is
        // reset before the assertion so that a failure still leaves ads for later tests.
        TTAdNative.noFill = true
        page.performClick()
        looper.idle()
        TTAdNative.noFill = false
        assertEquals("消失的第七日 · 第7集 未解锁，点击看广告", page.text)
    }

    @Test
    fun feedTabReportsSecondsOnPageChangeAndOpenDjPageFallsBackToIt() {
        // Clearing the cached episodes is what leaves openDjPage nothing finished to open.
        DramaCache.holder.value.episodes.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        looper.idle()
        // Starting on tab 4 makes the switch to tab 0 visible.
        main.selectTab(4)
        WelfareDialogHelper.openDjPage() // nothing finished: the DJ tab
        looper.idle()
        assertEquals(0, main.currentTab)
        seconds(20)
        main.tabs[0]!!.requireView().performClick() // next drama
        assertEquals(listOf(1002, 1, 20), info)
    }

    @Test
    fun timerSumsOnlyRunningSegments() {
        val t = Initializers.PLAY_TIMER()
        t.pause()
        t.resume()
        seconds(10)
        t.resume() // running: ignored
        seconds(5)
        t.pause()
        // 10 + 5 = 15; the ignored resume adds nothing.
        assertEquals(15L, t.accumulatedSec)
        seconds(100)
        t.pause()
        t.resume()
        seconds(3)
        t.pause()
        // The 100 paused seconds and the repeated pause add nothing, so 15 + 3 = 18.
        assertEquals(18L, t.accumulatedSec)
    }
}
