/*
 * Robolectric tests of the drama catalogue helpers against the DJX SDK. Each test starts the SDK
 * and idles the main looper first. Most results arrive through the shared rows callback, which
 * appends loaded items and error strings to one list, so a test sees both outcomes and their
 * order.
 */
package app.ads

import android.os.Looper
import app.gold.ServiceLocator
import app.model.ListItem
import app.support.TypedHolder
import backend.DramaBackend
import com.bumptech.glide.c
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.nov.api.model.NovStory
import com.kq.bjmfdj.data.RecommendBean
import org.junit.Assert.assertEquals
import android.view.View
import android.widget.TextView
import com.kq.bjmfdj.GnApplication
import com.kq.bjmfdj.ui.main.MainActivity
import com.sh.hydj.R
import org.robolectric.Robolectric
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.ViewModelHolder
import testutil.settle

/** Catalogue calls: search, dramas by ids into the view model, favourites, CallbackRouter's list paths, the last-watched card. */
@RunWith(RobolectricTestRunner::class)
class DramaListHelperTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val got = ArrayList<Any?>()
    private val rows = object : ListCallback {
        override fun onLoaded(data: List<*>) { got.addAll(data) }
        override fun onError(error: String) { got.add(error) }
    }
    /**
     * Turns a DJXDrama that carries only an id into a ListItem, using a fresh helper.
     */
    private fun row(id: Long) = DramaListHelper.toListItem(DramaListHelper(), DJXDrama().also { it.id = id })

    @Before
    fun start() {
        DJXSdk.start { _, _ -> }
        // Idling after the start lets anything it posted run before each test.
        idle()
    }

    @Test
    fun searchAndDramasByIdsGiveRows() {
        val manager = ServiceLocator.sdkManager()
        // Searches the keyword for page 1 through the SDK manager's executor; the two titles are
        // the expected hits.
        manager.execute(DispatchTask(manager, "悬疑", 1, rows))
        idle()
        assertEquals(listOf("消失的第七日", "迷雾追凶"), got.map { (it as ListItem).title })
        val word = { DramaBackend.searches[c.q().token ?: ""]?.firstOrNull() }
        // The search record is read for the current token, and the settle waits until the keyword
        // shows up there.
        settle { word() == "悬疑" }
        assertEquals("悬疑", word())
        // in the ids' order, unknown ids and null beans dropped, into listLiveData(key)
        val vm = ViewModelHolder.viewModel
        // The ids run 1012 before 1001, so a result sorted by id instead of kept in input order
        // would fail the check.
        val beans = listOf(1012L, null, 9999L, 1001L).map { id -> id?.let { RecommendBean().apply { setShortplay_id(it) } } }
        DramaListHelper.lazyInstance.value.fetchFromBeans(beans, TypedHolder(0, vm, "rec"))
        idle()
        assertEquals(listOf(1012L, 1001L), vm.listLiveData("rec").value!!.map { (it as ListItem).dramaId })
    }

    @Test
    fun favorDramasCallsBackOnceWithSuccessCount() {
        // Of the four entries only row 1001 is expected to succeed, giving a count of 1. The empty
        // list must not call back at all, so got holds exactly one value.
        DramaListHelper.favorDramas(arrayListOf(row(1001), row(9999), null, ListItem("", "", "", ""))) { got.add(it) }
        DramaListHelper.favorDramas(ArrayList()) { got.add(it) }
        idle()
        assertEquals(listOf<Any?>(1), got)
    }

    @Test
    fun routerListPathGivesStoryRows() {
        // The story's index 4 is expected in the info text. No idle follows, so this path delivers
        // rows synchronously.
        CallbackRouter(0, TypedHolder(17, rows, DramaListHelper())).onSuccess(listOf(NovStory(7, "书", "u", 30, 5).apply { index = 4 }), null)
        val story = got[0] as ListItem
        assertEquals(listOf<Any>("小说", "上次阅读到第4章", MainTab.Story), listOf(story.subtitle, story.info, story.sourceType))
    }

    @Test
    fun secondStartWithHistoryShowsLastWatchedCard() {
        // Clearing the history and the helper's item first makes the first MainActivity start show
        // no card.
        DramaListHelper.clearDramaHistory {}
        DramaListHelper.lazyInstance.value.item = null
        val card = { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }.findViewById<TextView>(R.id.main_card) }
        assertEquals(View.GONE, card().visibility) // no history yet; the feed plays 1001
        // This second MainActivity finds the history left by the first start's feed, which is
        // episode 1 of drama 1001.
        val shown = card()
        assertEquals("闪婚后总裁他真香了  上次观看到第1集", shown.text.toString())
        // The click hides the card and starts the player with drama 1001 and episode index 1 in
        // the DJFlag extras.
        shown.performClick()
        val play = shadowOf(GnApplication.instance).nextStartedActivity
        assertEquals(listOf(View.GONE, 1001L, 1), listOf(shown.visibility, play.getLongExtra("DJFlag_id", 0), play.getIntExtra("DJFlag_Index", 0)))
    }
}
