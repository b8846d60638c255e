/*
 * Runs the launch path under Robolectric. It builds SplashActivity and idles the main looper, then
 * pops the application's started intents to find the ad screen and then MainActivity. The
 * MainActivity intent is reused to build the real activity, print its visible views, and recreate
 * it to check the first tab is added again.
 */
package com.kq.bjmfdj

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kq.bjmfdj.gnsdk.GnOpenAdActivity
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: the launcher starts the SDKs, then opens MainActivity (and the open-screen ad over it). Also the README's start command. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherLeadsToMainWithTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling runs the work the splash posts to the main looper, so the started intents exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val app = shadowOf(GnApplication.instance)
        // the last started comes first: the ad over Main
        assertEquals(GnOpenAdActivity::class.java.name, app.nextStartedActivity.component!!.className)
        val main = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(splash.isFinishing)
        // Building from the captured intent gives MainActivity the same extras the splash sent.
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.tabs[0]!!.isAdded)
        println("Screen of MainActivity:")
        dump(activity.window.decorView, "  ")
        // a rotation makes the tabs anew
        val again = Robolectric.buildActivity(MainActivity::class.java, main).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.tabs[0]!!.isAdded)
    }

    /**
     * Prints one line per visible view, indented by depth. A hidden view is skipped together with
     * its whole subtree. Text views add their text and, when selected, a mark.
     */
    private fun dump(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        println(indent + v.javaClass.simpleName + ((v as? TextView)?.let { " \"${it.text}\"" + if (it.isSelected) " (selected)" else "" } ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
