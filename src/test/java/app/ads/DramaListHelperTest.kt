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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.ViewModelHolder

/** Catalogue calls: search, dramas by ids into the view model, favourites, CallbackRouter's list paths. */
@RunWith(RobolectricTestRunner::class)
class DramaListHelperTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val got = ArrayList<Any?>()
    private val rows = object : ListCallback {
        override fun onLoaded(data: List<*>) { got.addAll(data) }
        override fun onError(error: String) { got.add(error) }
    }
    private fun row(id: Long) = DramaListHelper.toListItem(DramaListHelper(), DJXDrama().also { it.id = id })

    @Before
    fun start() {
        DJXSdk.start { _, _ -> }
        idle()
    }

    @Test
    fun searchAndDramasByIdsGiveRows() {
        val manager = ServiceLocator.sdkManager()
        manager.execute(DispatchTask(manager, "悬疑", 1, rows))
        idle()
        assertEquals(listOf("消失的第七日", "迷雾追凶"), got.map { (it as ListItem).title })
        val word = { DramaBackend.searches[c.q().token ?: ""]?.firstOrNull() }
        for (i in 0 until 200) if (word() != "悬疑") Thread.sleep(5).also { idle() }
        assertEquals("悬疑", word())
        // in the ids' order, unknown ids and null beans dropped, into listLiveData(key)
        val vm = ViewModelHolder.viewModel
        val beans = listOf(1012L, null, 9999L, 1001L).map { id -> id?.let { RecommendBean().apply { setShortplay_id(it) } } }
        DramaListHelper.lazyInstance.value.fetchFromBeans(beans, TypedHolder(0, vm, "rec"))
        idle()
        assertEquals(listOf(1012L, 1001L), vm.listLiveData("rec").value!!.map { (it as ListItem).dramaId })
    }

    @Test
    fun favorDramasCallsBackOnceWithSuccessCount() {
        DJXSdk.service().favorDrama(1001, 3, true, FavorCallback<Any> {})
        DramaListHelper.favorDramas(arrayListOf(row(1001), row(9999), null, ListItem("", "", "", ""))) { got.add(it) }
        DramaListHelper.favorDramas(ArrayList()) { got.add(it) }
        idle()
        assertEquals(listOf<Any?>(1), got)
        DramaListHelper.fetchPage(1, rows) // favor=false took 1001 out
        idle()
        assertEquals(null, got.find { (it as? ListItem)?.dramaId == 1001L })
    }

    @Test
    fun routerListPathsGiveStoryRowsAndLastWatchedCard() {
        CallbackRouter(0, TypedHolder(17, rows, DramaListHelper())).onSuccess(listOf(NovStory(7, "书", "u", 30, 5).apply { index = 4 }), null)
        val story = got[0] as ListItem
        assertEquals(listOf<Any>("小说", "上次阅读到第4章", MainTab.Story), listOf(story.subtitle, story.info, story.sourceType))
        val helper = DramaListHelper() // the card is built from the first drama only
        CallbackRouter(0, helper).onLoaded(listOf(row(1003).data))
        CallbackRouter(0, helper).onLoaded(listOf(row(1001).data))
        assertEquals(listOf<Any?>(true, 1001L, "上次观看到第1集"), listOf(helper.enabled, helper.drama!!.id, helper.item!!.info))
    }
}
