/*
 * Turns short-drama and story SDK objects into ListItem rows and drives SDK calls for favoriting,
 * clearing history, paging, batch lookup by id and opening an item. Static maps tie tab and tag
 * labels to id strings. SDK calls either check DJXSdk.isStartSuccess and report failure at once,
 * or are queued through SdkManager.execute, and results reach the caller through callback objects.
 */
package app.ads

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.nov.api.model.NovStory
import com.kq.bjmfdj.data.RecommendBean
import app.player.NubiaOaidProvider
import app.banner.BannerAdProvider
import app.gold.ServiceLocator
import app.model.ListItem
import app.holder.AppHolder
import core.CallbackWrapper
import app.provider.AdProvider
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref

class DramaListHelper {

    var items: ArrayList<ListItem>? = null
    var cache: LinkedHashMap<String, Any>? = null
    var enabled = false
    var drama: DJXDrama? = null
    var item: ListItem? = null
    var listener: BannerAdProvider? = null

    companion object {

        val lazyInstance = lazy(Initializers.dramaListHelper)

        val recommendTabName = "推荐榜"


        /**
         * Each value joins the matching tabFirstIds and tabSecondIds entries with a comma, so "都市"
         * gives "3" and "15", hence "3,15". The recommend tab and "新剧" carry single negative ids,
         * and "亲情" has only "159", which appears in tabSecondIds but not in tabFirstIds.
         */
        val tabIds = mapOf(
            recommendTabName to "-100",
            "新剧" to "-1",
            "都市" to "3,15",
            "悬疑" to "4,16",
            "现言" to "5,17",
            "古言" to "6,18",
            "军事" to "7,19",
            "玄幻" to "8,20",
            "热血" to "9,21",
            "历史" to "10,22",
            "喜剧" to "11,23",
            "动作" to "12,24",
            "其他剧情" to "14,26",
            "亲情" to "159"
        )

        /**
         * Same entries as tabIds, without the recommend tab and "新剧".
         */
        val tabIdsAll = mapOf(
            "都市" to "3,15",
            "悬疑" to "4,16",
            "现言" to "5,17",
            "古言" to "6,18",
            "军事" to "7,19",
            "玄幻" to "8,20",
            "热血" to "9,21",
            "历史" to "10,22",
            "喜剧" to "11,23",
            "动作" to "12,24",
            "其他剧情" to "14,26",
            "亲情" to "159"
        )
        val tabSecondIds = mapOf(
            "都市" to "15",
            "悬疑" to "16",
            "现言" to "17",
            "古言" to "18",
            "军事" to "19",
            "玄幻" to "20",
            "热血" to "21",
            "历史" to "22",
            "喜剧" to "23",
            "动作" to "24",
            "其他剧情" to "26",
            "亲情" to "159"
        )
        val tabFirstIds = mapOf(
            "都市" to "3",
            "悬疑" to "4",
            "现言" to "5",
            "古言" to "6",
            "军事" to "7",
            "玄幻" to "8",
            "热血" to "9",
            "历史" to "10",
            "喜剧" to "11",
            "动作" to "12",
            "其他剧情" to "14"
        )
        val storyTagIds = mapOf(
            "古代言情" to "32",
            "现代言情" to "33",
            "虐恋情深" to "35",
            "先婚后爱" to "37",
            "都市剧情" to "143",
            "悬疑推理" to "144",
            "科幻脑洞" to "145",
            "逆袭反转" to "146",
            "悬疑" to "31",
            "科幻末世" to "34",
            "现代都市" to "36",
            "成功励志" to "38",
            "其他" to "39"
        )

        fun toListItem(helper: DramaListHelper, drama: DJXDrama): ListItem {
            val info = "上次观看到第${drama.index}集"

            return ListItem(
                drama.coverImage,
                drama.title,
                drama.type,
                info
            ).apply {
                sourceType = MainTab.DJ
                data = drama
                total = drama.total
                // Set to 1 only when the drama is potential and its level label equals 1.
                potentialFlag = if (drama.isPotential && drama.levelLabel == 1) 1 else 0
                dramaId = drama.id
                dramaType = drama.type

                drama.createTime.let { timestamp ->
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    // 格式化结果未被使用
                    Instant.ofEpochSecond(timestamp).atZone(ZoneId.of("UTC")).format(formatter)
                    val twoWeeksInSeconds = 1209600
                    // createTime is compared in seconds with the current epoch second, and 1209600
                    // is 14 days. A drama created 10 days ago differs by 864000, which is below
                    // the limit, so newFlag is 1. A future createTime also gives 1.
                    newFlag = if (System.currentTimeMillis() / 1000 - timestamp < twoWeeksInSeconds) 1 else 0
                }

            }
        }

        /**
         * Sends one favorDrama request for each item that carries a DJXDrama and reports once
         * through callback. The remaining counter is shared with every CallbackWrapper, and null
         * items and items without data decrement it directly. The callback fires with successCount
         * when the counter falls below 1.
         */
        fun favorDramas(list: ArrayList<ListItem?>, callback: ResultCallback) {
            // An empty list returns without ever calling callback.
            if (list.isEmpty()) return
            val successCount = Ref.IntRef()
            val remaining = Ref.IntRef()
            // For example, three null items take remaining from 3 to 2, 1 and 0, and only the
            // third calls callback, with 0 successes.
            remaining.element = list.size

            list.forEach { item ->
                item?.let {
                    if (it.data != null) {
                        val drama = it.data as DJXDrama
                        ServiceLocator.sdkManager()
                        val favorCallback = CallbackWrapper(14, remaining, successCount, callback)
                        // When the SDK has not started, the wrapper is told false right away and
                        // the service is not called.
                        if (!DJXSdk.isStartSuccess()) {
                            favorCallback.onResult(false)
                        } else {
                            DJXSdk.service().favorDrama(drama.id, 0, false, FavorCallback(favorCallback))
                        }
                    } else {
                        // 没有短剧数据，直接计数
                        if (--remaining.element < 1) callback.onResult(successCount.element)
                    }
                } ?:run {
                    // item 为 null
                    if (--remaining.element < 1) callback.onResult(successCount.element)
                }
            }
        }


        /**
         * Reports false at once when the SDK has not started; otherwise the result arrives through
         * FavorCallback wrapping callback.
         */
        fun clearDramaHistory(callback: ResultCallback) {
            ServiceLocator.sdkManager()
            if (!DJXSdk.isStartSuccess()) {
                callback.onResult(false)
                return
            }
            DJXSdk.service().clearDramaHistory(FavorCallback(callback))

        }

        /**
         * Queues a PageLoadTask for the page through SdkManager.execute, the same queue used by
         * other SDK work, with callback wrapped in an AdProvider.
         */
        fun fetchPage(page: Int, callback: ListCallback) {
            val manager = ServiceLocator.sdkManager()
            val pageCallback = AdProvider(1, callback)
            manager.execute(
                model.PageLoadTask(
                    manager,
                    page,
                    pageCallback,
                    4
                )
            )
        }

        /**
         * Dispatches by sourceType. Drama items start playback at the drama's id and index, and
         * story items open the reader. Data of an unexpected type is silently ignored.
         */
        fun openItem(item: ListItem) {
            if (item.sourceType == MainTab.DJ) {

                (item.data as? DJXDrama)?.apply {
                    NubiaOaidProvider.startDjPlay(AppHolder.appContext(), id, index)
                }
            } else if (item.sourceType == MainTab.Story) {
                (item.data as? NovStory)?.apply {
                    ServiceLocator.sdkManager().openReader(this)
                }
            }
        }
         /**
          * Builds a story row with fixed type text and chapter progress from getIndex, and sets no
          * new or potential flag.
          */
         fun storyToListItem(helper: DramaListHelper, story: NovStory): ListItem {
            val progress = "上次阅读到第${story.getIndex()}章"
            val listItem = ListItem(story.getCoverImage(), story.getTitle(), "小说", progress)
            story.getActionTime()

         return  listItem.apply {
                sourceType = MainTab.Story
                data = story
                total = story.getTotal()
            }
        }
    }

    /**
     * Collects the short-play ids of the non-null beans in list order and hands them to
     * fetchByIds.
     */
    fun fetchFromBeans(list: List<RecommendBean?>, callback: DramaListCallback?) {
        fetchByIds(ArrayList<Long>().apply {
            list.forEach { bean ->
                bean?.let { add(it.getShortplay_id()) }
            }
        }, callback)
    }

    /**
     * Queues a LoadTask for the ids through SdkManager.execute; the CallbackWrapper is given
     * callback, this helper and the same id list.
     */
    fun fetchByIds(ids: ArrayList<Long>, callback: DramaListCallback?) {
        val manager = ServiceLocator.sdkManager()
        val resultCallback = CallbackWrapper(16, callback, this, ids)
        manager.execute(
            LoadTask(
                6,
                manager,
                ids,
                resultCallback
            )
        )
    }

}
