package app.ads

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.kq.bjmfdj.data.PostDramaHistoryInfo

import repository.ViewModelHolder

class DramaPlayListener(val viewModel: DramaManager) : IDJXDramaListener() {
    override fun onDJXPageChange(index: Int, map: Map<String, Any>?) {
        if (map != null && viewModel.dramaCount != index) {
            viewModel.dramaCount = index
            if (map.isEmpty()) {
                (PlayTimer.timerHolder.value as PlayTimer).pause()
                viewModel.postViewInfo.takeIf { it.id != 0 }
                    ?.apply { viewModel.submitViewInfo(this) }
            } else {
                viewModel.detailBanner?.takeIf { it.loaded && it.showing }?.stop()
                (PlayTimer.timerHolder.value as PlayTimer).resume()
            }
        }
        super.onDJXPageChange(index, map)
    }

    override fun onDJXVideoPlay(map: Map<String, Any>?) {
        (PlayTimer.timerHolder.value as PlayTimer).resume()
        viewModel.syncPlayState(viewModel.postViewInfo, map)

        val localMainPageWidget = viewModel.dramaWidget
        localMainPageWidget?.apply {
            (DramaCache.holder.value as DramaCache)
                .findEpisode(viewModel.postViewInfo.id.toLong())
                ?.takeIf { it.index == (map?.get("index")).toString().toInt() }
                ?.apply { seekTo(position) }
        }

        if (map != null) {
            ViewModelHolder.viewModel.apply {
                val postDramaHistoryInfo = PostDramaHistoryInfo().apply {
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
            val cache = DramaCache.holder.value as DramaCache
            (map["drama_id"].toString().toLong()).also { id ->
                (map["index"].toString().toInt()).also { index ->
                    val startTime = viewModel.watchStartTime
                    val historyItem = cache.episodes.firstOrNull { item -> item.dramaId == id }
                    if (historyItem == null) cache.episodes.add(
                        PlayItem(
                            id,
                            index,
                            startTime
                        )
                    ) else {
                        cache.episodes.remove(historyItem)
                        cache.episodes.add(PlayItem(id, index, startTime))
                    }
                }
            }
        }
        super.onDJXVideoOver(map)
    }

    override fun onDJXVideoPause(map: Map<String, Any>?) {
        super.onDJXVideoPause(map)
        (PlayTimer.timerHolder.value as PlayTimer).pause()
        if (map != null && viewModel.syncPlayState(viewModel.postViewInfo, map)) {
            viewModel.submitViewInfo(viewModel.postViewInfo)
        }
    }

    override fun onDJXVideoContinue(map: Map<String, Any>?) {
        super.onDJXVideoContinue(map)
        (PlayTimer.timerHolder.value as PlayTimer).resume()
        viewModel.syncPlayState(viewModel.postViewInfo, map)
    }


    override fun onDurationChange(duration: Long) {
        viewModel.watchStartTime = duration
    }
}
