package app.banner

import android.app.Activity
import android.view.View
import app.ads.ActivityHolder
import app.ads.MainThreadHelper
import app.holder.AdInitializer
import app.model.ListItem
import com.bytedance.sdk.nov.api.iface.INovAdViewProvider
import com.bytedance.sdk.nov.api.model.NovPage
import com.kq.bjmfdj.gnsdk.GnBannerView

class BannerAdProvider(val kind: Int, val target: Any?) : INovAdViewProvider {
    // kind 29: the reader's banner, one per reader
    override fun getAdView(activity: Activity, page: NovPage): View {
        val holder = target as ActivityHolder
        return holder.bannerView ?: GnBannerView(activity).apply {
            load(AdInitializer.BANNER_CODE_ID)
            holder.bannerView = this
        }
    }

    // the last-watched card is ready; nothing sets this listener, so it is only logged
    fun onItemReady(item: ListItem) = MainThreadHelper.log("item ready: $item", true, this)
}
