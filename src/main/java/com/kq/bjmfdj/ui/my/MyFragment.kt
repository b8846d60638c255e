package com.kq.bjmfdj.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.support.TypedHolder
import com.kq.bjmfdj.ui.continue_watch.ContinueWatchFragment
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import watch.ContinueMode

/** The my tab: the watch history page. */
class MyFragment : Fragment() {
    private val page = ContinuePageFragment().also { it.mode = ContinueMode.History; it.loadCallback = TypedHolder(7, this, it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { id = ContinueWatchFragment.BOX_ID }

    override fun onViewCreated(view: View, state: Bundle?) {
        if (!page.isAdded) childFragmentManager.beginTransaction().add(ContinueWatchFragment.BOX_ID, page).commit()
    }

    /** Shown again: the page reloads from page 1. */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) ContinueWatchFragment.reload(childFragmentManager, page)
    }

    fun onPageTypeChanged(page: ContinuePageFragment) {}
}
