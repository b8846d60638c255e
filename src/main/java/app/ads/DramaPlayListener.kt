/*
 * Keeps the play timer, DramaManager's view info and the DramaCache episode list in step with
 * player events. Page changes pause or resume the timer depending on whether the page map is
 * empty. Play and continue events resume it and sync state, and a pause submits view info when
 * syncPlayState returns true. onDurationChange stores its value in dramaManager.playPosition, and
 * onDJXVideoOver later records that value per drama in the cache.
 */
package app.ads

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.kq.bjmfdj.data.PostDramaHistoryInfo

import repository.ViewModelHolder

class DramaPlayListener(val dramaManager: DramaManager) : IDJXDramaListener() {
    override fun onDJXPageChange(index: Int, map: Map<String, Any>?) {
        // lastPageIndex filters repeated callbacks for the same page, so each page switch is
        // handled once; a null map is ignored but still passed to super.
        if (map != null && dramaManager.lastPageIndex != index) {
            dramaManager.lastPageIndex = index
            if (map.isEmpty()) {
                PlayTimer.timerHolder.value.pause()
                // View info whose id is still 0 is not submitted.
                dramaManager.postViewInfo.takeIf { it.id != 0 }
                    ?.apply { dramaManager.submitViewInfo(this) }
            } else {
                dramaManager.detailBanner?.takeIf { it.loaded && it.showing }?.stop()
                PlayTimer.timerHolder.value.resume()
            }
        }
        super.onDJXPageChange(index, map)
    }

    override fun onDJXVideoPlay(map: Map<String, Any>?) {
        PlayTimer.timerHolder.value.resume()
        dramaManager.syncPlayState(dramaManager.postViewInfo, map)

        dramaManager.dramaWidget?.apply {
            // Seeks to the cached position only when the cached episode index equals the playing
            // index. For example, cached index 3 with map index 3 seeks, while map index 4 does
            // not.
            DramaCache.holder.value
                .findEpisode(dramaManager.postViewInfo.id.toLong())
                ?.takeIf { it.index == (map?.get("index")).toString().toInt() }
                ?.apply { seekTo(position) }
        }

        if (map != null) {
            ViewModelHolder.viewModel.apply {
                val postDramaHistoryInfo = PostDramaHistoryInfo().apply {
                    // drama_id is parsed as a Long first and then narrowed to the Int id that the
                    // history record holds.
                    id = map["drama_id"].toString().toLong().toInt()
                    type = 1
                    category_name = map["type"].toString()
                    name = map["title"].toString()
                    icon = map["cover_image"].toString()
                    now_look = map["index"].toString().toInt()
                    total = map["total"].toString().toInt()
                }
                postDramaHistory(postDramaHistoryInfo)
            }
        }
        super.onDJXVideoPlay(map)
    }


    override fun onDJXVideoOver(map: Map<String, Any>?) {
        if (map != null) {
            val cache = DramaCache.holder.value
            (map["drama_id"].toString().toLong()).also { id ->
                (map["index"].toString().toInt()).also { index ->
                    val position = dramaManager.playPosition
                    val historyItem = cache.episodes.firstOrNull { item -> item.dramaId == id }
                    // Keeps at most one entry per drama: an existing entry is removed and a new
                    // one is appended, so the newest record for a drama always sits at the end of
                    // the list.
                    if (historyItem == null) cache.episodes.add(
                        PlayItem(
                            id,
                            index,
                            position
                        )
                    ) else {
                        cache.episodes.remove(historyItem)
                        cache.episodes.add(PlayItem(id, index, position))
                    }
                }
            }
        }
        super.onDJXVideoOver(map)
    }

    override fun onDJXVideoPause(map: Map<String, Any>?) {
        super.onDJXVideoPause(map)
        PlayTimer.timerHolder.value.pause()
        if (map != null && dramaManager.syncPlayState(dramaManager.postViewInfo, map)) {
            dramaManager.submitViewInfo(dramaManager.postViewInfo)
        }
    }

    override fun onDJXVideoContinue(map: Map<String, Any>?) {
        super.onDJXVideoContinue(map)
        PlayTimer.timerHolder.value.resume()
        dramaManager.syncPlayState(dramaManager.postViewInfo, map)
    }


    override fun onDurationChange(duration: Long) {
        dramaManager.playPosition = duration
    }
}
