/*
 * Main screen: a bar of tab titles from resources over one container, where tab fragments are made
 * lazily, cached in tabs and swapped by hiding the old one and showing the new. On create it
 * registers itself with the application and the SDK manager, sets the drama list listener and runs
 * a page load task before selecting tab 0. Tab 0 is the DJX draw feed; tab 1 and any other
 * unmatched index get an empty Fragment.
 */
package com.kq.bjmfdj.ui.main

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.CallbackRouter
import app.ads.DramaListHelper
import app.ads.DrawPageListener
import app.ads.MainTab
import app.ads.MainThreadHelper
import app.ads.SdkManager
import app.banner.BannerAdProvider
import app.provider.AdProvider
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.kq.bjmfdj.GnApplication
import com.kq.bjmfdj.base.BaseActivity
import com.kq.bjmfdj.ui.continue_watch.ContinueWatchFragment
import com.kq.bjmfdj.ui.my.MyFragment
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.sh.hydj.R
import model.PageLoadTask

/** Tabs: 0 DJ feed, 1 Story, 2 continue watch, 3 welfare, 4 my. */
class MainActivity : BaseActivity() {
    val tabs = arrayOfNulls<Fragment>(5)
    /**
     * -1 means no tab yet, so the first selectTab(0) passes the equality check and hides nothing.
     */
    var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null) // tabs are made anew: the feed widget cannot be restored
        setContentView(R.layout.activity_main)
        // Lets other screens, such as the income page, reach this one; onDestroy clears it.
        GnApplication.instance?.mainActivity = this
        SdkManager.lazyHolder.value.attachActivity(this)
        // the last-watched card: the latest history drama (the SDKs are up), asked before the feed plays
        DramaListHelper.lazyInstance.value.listener = BannerAdProvider(30, this)
        PageLoadTask(1, 1, 1, SdkManager.lazyHolder.value, AdProvider(3, CallbackRouter(0, DramaListHelper.lazyInstance.value))).run()
        val bar = findViewById<LinearLayout>(R.id.main_tabs)
        // Titles map to tabs by index: the i-th title selects tab i.
        resources.getStringArray(R.array.main_tabs).forEachIndexed { i, title ->
            bar.addView(TextView(this).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener { selectTab(i) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        selectTab(0)
    }

    /**
     * Tab 1 falls to the else branch and gets an empty Fragment.
     */
    private fun createTab(i: Int): Fragment = when (i) {
        0 -> DJXSdk.factory().createDraw(
            DJXWidgetDrawParams.obtain().listener(DrawPageListener(SdkManager.lazyHolder.value.dramaManager))
        ).fragment
        2 -> ContinueWatchFragment()
        3 -> WelfareFragment()
        4 -> MyFragment()
        else -> Fragment()
    }

    /**
     * Uses the ordinal, so MainTab's order must match the tab indices.
     */
    fun selectTab(tab: MainTab) = selectTab(tab.ordinal)

    fun selectTab(i: Int) {
        // A repeated tap on the current tab does nothing.
        if (i == currentTab) return
        val bar = findViewById<LinearLayout>(R.id.main_tabs)
        for (j in 0 until bar.childCount) bar.getChildAt(j).isSelected = j == i
        // getOrNull turns the first call's -1 into null, so nothing is hidden then.
        tabs.getOrNull(currentTab)?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
        currentTab = i
        // Made once and reused, so a tab keeps its state across switches.
        val fragment = tabs[i] ?: createTab(i).also { tabs[i] = it }
        MainThreadHelper.lazyHelper.value.showFragment(this, fragment, R.id.main_container)
    }

    override fun onDestroy() {
        // Cleared only while it still points here, so a newer MainActivity that registered itself
        // stays set.
        if (GnApplication.instance?.mainActivity === this) GnApplication.instance?.mainActivity = null
        super.onDestroy()
    }
}
