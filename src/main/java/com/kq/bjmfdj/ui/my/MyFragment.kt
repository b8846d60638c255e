/*
 * Builds an account-safety row above a box and adds one History-mode ContinuePageFragment into
 * that box through the child fragment manager. The page is created along with this fragment and
 * added only once. Each time the tab becomes visible again, the page is rebuilt with
 * ContinueWatchFragment.reload. onPageTypeChanged has an empty body here.
 */
package com.kq.bjmfdj.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.support.TypedHolder
import com.kq.bjmfdj.ui.continue_watch.ContinueWatchFragment
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import com.sh.hydj.R
import elvivex.AccountSafetyNavigator
import watch.ContinueMode

/** The my tab: an entry to account safety "账号与安全", then the watch history page. */
class MyFragment : Fragment() {
    private val page = ContinuePageFragment().also { it.mode = ContinueMode.History; it.hostHolder = TypedHolder(7, this, it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(R.string.title_account)
                textSize = 16f
                // Padding is in raw pixels, 32 on each side.
                setPadding(32, 32, 32, 32)
                setOnClickListener { AccountSafetyNavigator().startActivity(requireActivity()) }
            })
            // Reuses ContinueWatchFragment's box id; the child manager looks the container up only
            // inside this fragment's view.
            addView(FrameLayout(context).apply { id = ContinueWatchFragment.BOX_ID }, LinearLayout.LayoutParams(-1, 0, 1f))
        }

    override fun onViewCreated(view: View, state: Bundle?) {
        // The isAdded check stops a second add when the view is made again.
        if (!page.isAdded) childFragmentManager.beginTransaction().add(ContinueWatchFragment.BOX_ID, page).commit()
    }

    /** Shown again: the page reloads from page 1. */
    override fun onHiddenChanged(hidden: Boolean) {
        // Only when shown again; the first display goes through onViewCreated instead.
        if (!hidden) ContinueWatchFragment.reload(childFragmentManager, page)
    }

    fun onPageTypeChanged(page: ContinuePageFragment) {}
}
