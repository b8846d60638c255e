package app.ads

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.kq.bjmfdj.base.BaseActivity
import com.kq.bjmfdj.data.PostViewDramaInfo
import com.kq.bjmfdj.gnsdk.GnBannerView
import repository.ViewModelHolder

/** Playback state shared by the feed and the detail player; reports watched seconds. */
class DramaManager {
    @JvmField var lastPageIndex = -1
    @JvmField var postViewInfo = PostViewDramaInfo()
    var activity: BaseActivity? = null
    var dramaWidget: IDJXWidget? = null
    var detailBanner: GnBannerView? = null
    var playPosition = 0L

    fun isDramaSdkReady() = DJXSdk.isStartSuccess()

    /** Fills id and episode from a player event map; false without a drama id. */
    fun syncPlayState(info: PostViewDramaInfo, map: Map<String, Any?>?): Boolean {
        if (map == null || map["drama_id"] == null) return false
        info.id = map["drama_id"].toString().toLong().toInt()
        info.index = map["index"].toString().toInt()
        return true
    }

    /** Posts the seconds the (already paused) timer summed since the last report. */
    fun submitViewInfo(info: PostViewDramaInfo) {
        val timer = PlayTimer.timerHolder.value
        val seconds = timer.accumulatedSec
        timer.accumulatedSec = 0
        if (seconds > 0) {
            info.duration = seconds.toInt()
            ViewModelHolder.viewModel.postViewDrama(info)
        }
    }
}
