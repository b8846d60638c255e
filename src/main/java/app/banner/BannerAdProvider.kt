package app.banner

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.ads.ActivityHolder
import app.ads.DramaListHelper
import app.holder.AdInitializer
import app.model.ListItem
import com.bytedance.sdk.nov.api.iface.INovAdViewProvider
import com.bytedance.sdk.nov.api.model.NovPage
import com.kq.bjmfdj.gnsdk.GnBannerView
import com.sh.hydj.R

class BannerAdProvider(val kind: Int, val target: Any?) : INovAdViewProvider {
    // kind 29: the reader's banner, one per reader
    override fun getAdView(activity: Activity, page: NovPage): View {
        val holder = target as ActivityHolder
        return holder.bannerView ?: GnBannerView(activity).apply {
            load(AdInitializer.BANNER_CODE_ID)
            holder.bannerView = this
        }
    }

    // kind 30: the last-watched card above the main tabs; a tap opens that drama and hides the card
    fun onItemReady(item: ListItem) {
        val card = (target as Activity).findViewById<TextView>(R.id.main_card)
        card.text = "${item.title}  ${item.info}"
        card.visibility = View.VISIBLE
        card.setOnClickListener { card.visibility = View.GONE; DramaListHelper.openItem(item) }
    }
}
