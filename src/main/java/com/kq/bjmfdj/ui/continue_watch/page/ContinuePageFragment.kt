/*
 * Shows a tab's items in a three-column grid and swaps between the grid and an empty-state
 * message. onCreateView inflates the binding, creates the adapter and starts the first fetch, so
 * setType and updateTabs must not run before it; both also fail after onDestroyView clears the
 * binding. Each fetch gets a TypedHolder wrapping this page and sets loading first. A scroll
 * listener reads loading, pageNumber and the adapter's item count to request further history
 * pages. setType keeps the tab buttons, the adapter and the hosting screen in step with the chosen
 * tab.
 */
package com.kq.bjmfdj.ui.continue_watch.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ItemClickCallback
import com.kq.bjmfdj.databinding.FragmentContinuePageBinding
import com.kq.bjmfdj.ui.continue_watch.ContinueWatchFragment
import com.kq.bjmfdj.ui.my.MyFragment
import app.support.TypedHolder
import model.PageLoadTask
import app.provider.AdProvider
import app.ads.DramaListHelper
import app.ads.MainTab
import app.ads.SdkManager
import watch.ContinueListener
import watch.ContinueMode
import watch.TabClickListener

class ContinuePageFragment : Fragment() {

    var listener: ContinueListener? = null
    var binding: FragmentContinuePageBinding? = null
    lateinit var adapter: ContinuePageListAdapter
    /**
     * Set before each fetch starts; while it is true the scroll listener requests nothing.
     */
    var loading: Boolean = false
    /**
     * Counts from 1 and is reset to 1 on each onCreateView.
     */
    var pageNumber: Int = 1
    var mode: ContinueMode = ContinueMode.Favorite

    var hostHolder: TypedHolder? = null
    /**
     * Last tab drawn by updateTabs, used to skip redrawing the same tab.
     */
    var currentType: MainTab = MainTab.DJ
    var onLoaded: (() -> Unit)? = null
    var onLoadEnd: (() -> Unit)? = null
    var viewCreated = false

    /**
     * The host cast throws if host.primary is not the fragment type chosen by host.type. Changing
     * the tab does not fetch anything; it only redraws the items already loaded.
     */
    fun setType(type: MainTab) {
        updateTabs(type, force = false)
        if (adapter.type != type) {
            adapter.type = type
            adapter.notifyDataSetChanged()
        }
        // The holder's kind tells which screen hosts this page
        hostHolder?.let { host ->
            when (host.type) {
                7 -> {
                    (host.primary as MyFragment).onPageTypeChanged(this)
                }
                else -> {
                    (host.primary as ContinueWatchFragment).onPageTypeChanged(this)
                }
            }
        }
        updateEmptyState(adapter.items.isEmpty())
    }

    /**
     * Only the DJ tab fetches anything: on the Story tab this returns without loading in either
     * mode.
     */
    fun loadPage(page: Int) {
        if (mode == ContinueMode.History) {
            if (adapter.type == MainTab.DJ) {
                loadHistory(page)
            }
            return
        }
        if (adapter.type == MainTab.DJ) {
            loading = true
            DramaListHelper.fetchPage(page, TypedHolder(23, this, MainTab.DJ))
        }
    }

    /**
     * The page size of 20 must match the pageNumber * 20 check in the scroll listener, or paging
     * stops early or never stops.
     */
    fun loadHistory(page: Int) {
        loading = true
        val executor = SdkManager.lazyHolder.value
        executor.execute(PageLoadTask(page, 20, 1, executor, AdProvider(1, TypedHolder(23, this, MainTab.DJ))))
    }

    /**
     * Also scrolls the grid back to the top, and swaps the search button text to match the tab.
     */
    fun updateTabs(type: MainTab, force: Boolean) {
        if (!force && type == currentType) return
        currentType = type
        binding!!.tvTabDj.isSelected = type == MainTab.DJ
        binding!!.tvTabStory.isSelected = type == MainTab.Story
        binding!!.recyclerView.smoothScrollToPosition(0)
        if (currentType == MainTab.Story) {
            binding!!.tvSearchMore.text = "\u641c\u7d22\u66f4\u591a\u5c0f\u8bf4"
        } else {
            binding!!.tvSearchMore.text = "\u641c\u7d22\u66f4\u591a\u77ed\u5267"
        }
    }

    /**
     * Does nothing while binding is null, so it can run after the view is destroyed. History mode
     * overwrites the default empty text.
     */
    fun updateEmptyState(empty: Boolean) {
        if (empty) {
            binding?.let { currentBinding ->
                currentBinding.recyclerView.visibility = View.GONE
                currentBinding.llEmpty.visibility = View.VISIBLE
                currentBinding.tvEmpty.text = "\u6682\u65e0\u6536\u85cf\u5185\u5bb9"
                if (mode == ContinueMode.History) {
                    currentBinding.tvEmpty.text = "\u6682\u65e0\u5386\u53f2\u5185\u5bb9"
                }
            }
        } else {
            binding?.let { currentBinding ->
                currentBinding.recyclerView.visibility = View.VISIBLE
                currentBinding.llEmpty.visibility = View.GONE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement ContinueListener, listener stays null.
        if (context is ContinueListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentContinuePageBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        binding!!.recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter = ContinuePageListAdapter(ItemClickCallback(5, this))
        binding!!.recyclerView.adapter = adapter

        pageNumber = 1
        if (mode == ContinueMode.History) {
            loadHistory(pageNumber)
        } else {
            loading = true
            DramaListHelper.fetchPage(pageNumber, TypedHolder(23, this, MainTab.DJ))
        }

        val layoutManager = binding!!.recyclerView.layoutManager as GridLayoutManager
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Near the end means the last visible position is within two of the item count.
                // With 40 items, that is position 38 or later.
                if (loading) return
                if (layoutManager.itemCount == 0) return
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (layoutManager.itemCount <= (lastVisibleItemPosition + 2)) {
                    if (mode == ContinueMode.History) {
                        // A full last page means more may follow. With pageNumber 2, 40 items load
                        // page 3, while 35 items stop paging. Only History mode pages this way.
                        if (adapter.items.size >= (pageNumber * 20)) {
                            pageNumber += 1
                            loadPage(pageNumber)
                        }
                    }
                }
            }
        })

        // force is needed because currentType may already equal the tab, and a new binding still
        // has to be drawn.
        updateTabs(currentType, force = true)

        binding!!.tvTabDj.setOnClickListener(TabClickListener(this, 0))
        binding!!.tvTabStory.setOnClickListener(TabClickListener(this, 1))
        binding!!.tvSearchMore.setOnClickListener(TabClickListener(this, 2))
        viewCreated = true
        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding drops the view references. The adapter, loading and pageNumber are
        // kept.
        binding = null
        listener = null
    }




}
