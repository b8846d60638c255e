/*
 * Checks the favourites and history pages hosted by tabs 2 and 4 against the DJX catalogue. JUnit
 * makes a new instance per test, so noFavourites runs first and main is built lazily once per
 * test. pages() reaches a tab's pages: it selects the tab and casts its child fragments. On tab 2
 * the tests expect two pages, favourites then history. Time moves forward through idle(), which
 * runs the main-looper tasks due within 100 ms.
 */
package com.kq.bjmfdj.ui.continue_watch.page

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads.DramaListHelper
import app.ads.FavorCallback
import app.ads.MainTab
import app.support.TypedHolder
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.kq.bjmfdj.GnApplication
import com.kq.bjmfdj.ui.main.MainActivity
import com.sh.hydj.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Tab 2 (favourites, history) and tab 4 (history) pages on the DJX catalogue. */
@RunWith(RobolectricTestRunner::class)
class ContinuePageFragmentTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Before
    fun noFavourites() {
        DJXSdk.start { _, _ -> }
        // Calls favorDrama for each of the 12 ids 1001–1012, so favourites start from a known
        // state. The callback's answer is not checked.
        for (id in 1001L..1012L) DJXSdk.service().favorDrama(id, 0, true, FavorCallback<Any> {})
        idle()
    }

    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() } }

    /** Favorite page first. */
    private fun pages(tab: Int): List<ContinuePageFragment> {
        main.selectTab(tab)
        idle()
        // Throws ClassCastException if a tab hosts another kind of child fragment. Throws
        // NullPointerException if that tab has not been created.
        return main.tabs[tab]!!.childFragmentManager.fragments.map { it as ContinuePageFragment }
    }

    @Test
    fun favouritesShowAndRowOpensPlayer() {
        // Turns a bare DJXDrama that carries only an id into a list row.
        val item = { id: Long -> DramaListHelper.toListItem(DramaListHelper(), DJXDrama().also { it.id = id }) }
        // Ids 1005 then 1004 are favourited. The page is expected to list their titles in that
        // order.
        DramaListHelper.favorDramas(arrayListOf(item(1005), item(1004))) {}
        idle()
        val fav = pages(2)[0]
        assertEquals(listOf("消失的第七日", "战神归来"), fav.adapter.items.map { it.title })
        val row = fav.binding!!.recyclerView.getChildAt(1)
        assertEquals("军事", row.findViewById<TextView>(R.id.tv_type).text)
        // A Glide target tag on the icon is taken as proof that a cover load was started.
        assertNotNull(row.findViewById<View>(R.id.img_icon).getTag(R.id.glide_custom_view_target_tag)) // cover
        row.performClick()
        val play = shadowOf(GnApplication.instance).nextStartedActivity
        // Packs the long id extra and the int index extra into one list of longs, so both are
        // compared at once. A missing extra would show as its 0 default.
        assertEquals(listOf(1005L, 1L), listOf(play.getLongExtra("DJFlag_id", 0), play.getIntExtra("DJFlag_Index", 0).toLong()))
    }

    @Test
    fun emptyStateTextPerMode() {
        // Joins the empty text with the integer visibilities of the empty box and the list. 0 is
        // View.VISIBLE and 8 is View.GONE, so "… 0 8" means the box is shown and the list is
        // hidden.
        val shown = { p: ContinuePageFragment -> p.binding!!.let { "${it.tvEmpty.text} ${it.llEmpty.visibility} ${it.recyclerView.visibility}" } }
        // History must hold a row before the clear, so the later empty state proves the clear took
        // effect.
        assertTrue(pages(4)[0].adapter.itemCount > 0) // the feed's play
        val cleared = ArrayList<Any?>()
        // The callback's results are collected to check it fired exactly once, with true.
        DramaListHelper.clearDramaHistory { cleared.add(it) }
        val (fav, hist) = pages(2)
        assertEquals(listOf<Any?>(true), cleared)
        assertEquals("暂无收藏内容 0 8", shown(fav)) // box VISIBLE, list GONE
        assertEquals("暂无历史内容 0 8", shown(hist))
        assertEquals("暂无历史内容 0 8", shown(pages(4)[0])) // reloaded when shown
    }

    @Test
    fun storyTabSyncsSiblingAndSearchMoreOpensItsMainTab() {
        // Destructuring takes the first two child fragments: favourites, then history.
        val (fav, hist) = pages(2)
        // Choosing the story type on one page is expected to carry over to the sibling page and
        // switch the search-more label.
        fav.binding!!.tvTabStory.performClick()
        assertEquals("true false 搜索更多小说", fav.binding!!.let { "${it.tvTabStory.isSelected} ${it.tvTabDj.isSelected} ${it.tvSearchMore.text}" })
        assertEquals(MainTab.Story, hist.currentType)
        // Search-more is expected to move MainActivity to the tab whose index is MainTab.Story's
        // ordinal.
        fav.binding!!.tvSearchMore.performClick()
        assertEquals(MainTab.Story.ordinal, main.currentTab)
        // The sync works both ways: the drama tab on the history page switches the favourites page
        // back.
        hist.binding!!.tvTabDj.performClick()
        assertEquals(listOf(MainTab.DJ, "搜索更多短剧"), listOf(fav.currentType, fav.binding!!.tvSearchMore.text.toString()))
    }

    @Test
    fun historyPagesOnOnlyAfterFullPages() {
        val page = pages(4)[0]
        // Tops the adapter up to n rows by feeding blank dramas through onLoaded, as if a page had
        // returned. It then scrolls to the last row and reports the fragment's page number. n must
        // not be below the current item count, or List() throws.
        val atEnd = { n: Int ->
            val more = List(n - page.adapter.itemCount) { DramaListHelper.toListItem(DramaListHelper(), DJXDrama()) }
            TypedHolder(23, page, MainTab.DJ).onLoaded(more) // as a page result
            page.binding!!.recyclerView.scrollToPosition(n - 1)
            idle()
            page.pageNumber
        }
        assertEquals(1, atEnd(19)) // a short page ends paging
        assertEquals(2, atEnd(20)) // page 2 is asked for and comes back empty
        // Rows accumulate across calls, because atEnd adds only the difference: 19, then one more
        // to 20, then one more to 21.
        assertEquals(false, page.loading)
        assertEquals(2, atEnd(21)) // 21 < 40
    }
}
