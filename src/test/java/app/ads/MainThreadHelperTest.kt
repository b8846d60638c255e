/*
 * Checks MainThreadHelper under Robolectric: post defers a block to the main looper, launch runs
 * one on another thread, log picks its level from a flag, showFragment tags and adds fragments,
 * and dismissAfterDelay hides a snackbar after about a second. The main looper is paused, so each
 * test moves it by hand with idle or idleFor, and nothing posted runs until the test allows it.
 */
package app.ads

import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.kq.bjmfdj.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** MainThreadHelper: post, launch, showFragment, log; dismissAfterDelay. */
@RunWith(RobolectricTestRunner::class)
class MainThreadHelperTest {
    /**
     * Posted work waits on this paused looper until idle is called, which is why posted is still
     * null right after post.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * One activity, fully set up, whose content view hosts both the fragments and the snackbar.
     */
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    @Test
    fun postLaunchAndLog() {
        val h = MainThreadHelper()
        var posted: Thread? = null
        h.post { posted = Thread.currentThread() }
        assertNull(posted)
        looper.idle()
        assertSame(Looper.getMainLooper().thread, posted)
        // launch runs off the main thread, so the test waits on a latch for up to 5 s instead of
        // idling the looper.
        val latch = CountDownLatch(1)
        var launched: Thread? = null
        h.launch { launched = Thread.currentThread(); latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertNotSame(Looper.getMainLooper().thread, launched)
        // The flag picks the level: false logs at WARN and true at DEBUG, both under the helper's
        // class name as tag.
        MainThreadHelper.log("w", false, h)
        MainThreadHelper.log("d", true, h)
        assertEquals(listOf(Log.WARN to "w", Log.DEBUG to "d"),
            ShadowLog.getLogsForTag(MainThreadHelper::class.java.name).map { it.type to it.msg })
    }

    @Test
    fun fragmentTagsFromCounterAndTaggedOnesShown() {
        val h = MainThreadHelper()
        val a = Fragment()
        val b = Fragment()
        h.showFragment(activity, a, android.R.id.content)
        h.showFragment(activity, b, android.R.id.content)
        // A null fragment adds nothing and does not move the counter, as the final counter of 2
        // and the two fragments show.
        h.showFragment(activity, null, android.R.id.content)
        looper.idle()
        // The tag joins the class name, the counter value at the time of the call and fl, so a
        // gets 0 and b gets 1.
        assertEquals("androidx.fragment.app.Fragment0fl", a.tag)
        assertEquals("androidx.fragment.app.Fragment1fl", b.tag)
        // a is hidden and then shown again; showing it must unhide the tagged fragment rather than
        // add a second copy.
        activity.supportFragmentManager.beginTransaction().hide(a).commitNow()
        h.showFragment(activity, a, android.R.id.content)
        looper.idle()
        assertFalse(a.isHidden)
        assertEquals(2, h.fragmentCounter)
        assertEquals(2, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun snackbarDismissedAfterOneSecond() {
        val bar = Snackbar.make(activity.findViewById(android.R.id.content), "x", Snackbar.LENGTH_INDEFINITE)
        bar.show()
        CoroutineScope(Dispatchers.Main).launch { dismissAfterDelay(bar) }
        // At 999 ms the one-second delay has not yet run out, so the bar is still shown.
        looper.idleFor(999, TimeUnit.MILLISECONDS)
        assertTrue(bar.isShownOrQueued)
        looper.idleFor(501, TimeUnit.MILLISECONDS) // 1 s, then the hide animation
        assertFalse(bar.isShownOrQueued)
    }
}
