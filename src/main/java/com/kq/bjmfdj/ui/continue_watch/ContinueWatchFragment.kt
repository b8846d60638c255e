/*
 * Builds a tab bar and a content box in code and keeps one ContinuePageFragment per ContinueMode
 * value, switching between them with show and hide so each keeps its state. Tab labels come from a
 * fixed two-item list, matched to pages by index. When this tab comes back into view every page is
 * detached and reattached to rebuild it, and a page's type change is copied to the other page.
 */
package com.kq.bjmfdj.ui.continue_watch

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.support.TypedHolder
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import com.sh.hydj.R
import watch.ContinueMode

/** The continue-watch tab: a Favorite page "收藏" and a History page "历史". */
class ContinueWatchFragment : Fragment() {
    /**
     * Pages are made once per fragment instance, in ContinueMode order, which must line up with
     * the two labels by index.
     */
    private val pages = ContinueMode.values().map { m ->
        ContinuePageFragment().also { it.mode = m; it.hostHolder = TypedHolder(8, this, it) }
    }
    private val tabs = ArrayList<TextView>()
    /**
     * Outlives view recreation, so show(current) reopens the last chosen tab.
     */
    private var current = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val ctx = inflater.context
        val bar = LinearLayout(ctx)
        // Cleared because onCreateView can run again on the same instance, which would otherwise
        // append a second set of tabs.
        tabs.clear()
        listOf("收藏", "历史").forEachIndexed { i, t ->
            tabs.add(TextView(ctx).apply {
                text = t
                textSize = 16f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColorStateList(ctx, R.color.continue_tab_text))
                setOnClickListener { show(i) }
            })
            bar.addView(tabs[i], LinearLayout.LayoutParams(0, -1, 1f))
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // 44 dp in pixels: at a density of 3.0 the bar is 132 px high.
            addView(bar, LinearLayout.LayoutParams(-1, (44 * resources.displayMetrics.density).toInt()))
            addView(FrameLayout(ctx).apply { id = BOX_ID }, LinearLayout.LayoutParams(-1, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) = show(current)

    private fun show(i: Int) {
        current = i
        tabs.forEachIndexed { j, t -> t.isSelected = j == i }
        val t = childFragmentManager.beginTransaction()
        pages.forEachIndexed { j, p ->
            if (!p.isAdded) t.add(BOX_ID, p)
            // Hiding rather than removing keeps the hidden page's view and state.
            if (j == i) t.show(p) else t.hide(p)
        }
        t.commit()
    }

    /** Shown again: the pages reload from page 1. */
    override fun onHiddenChanged(hidden: Boolean) {
        // Only on becoming visible; hiding triggers nothing.
        if (!hidden) pages.forEach { reload(childFragmentManager, it) }
    }

    /** Keeps the other page on the same DJ/Story type. */
    fun onPageTypeChanged(page: ContinuePageFragment) {
        // Only pages that have a view and sit on a different type are updated; the caller's own
        // page is excluded.
        pages.filter { it !== page && it.binding != null && it.currentType != page.currentType }
            .forEach { it.setType(page.currentType) }
    }

    companion object {
        @JvmField
        val BOX_ID = View.generateViewId()

        /** Remakes the page's view (a detach and attach in one transaction cancel out). */
        fun reload(fm: FragmentManager, page: Fragment) {
            // commitNow runs each step at once, so the view is torn down before the attach builds
            // it again; the state-loss variant lets this run after state is saved.
            fm.beginTransaction().detach(page).commitNowAllowingStateLoss()
            fm.beginTransaction().attach(page).commitNowAllowingStateLoss()
        }
    }
}
