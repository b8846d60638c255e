package app.ads

import com.bytedance.sdk.nov.api.iface.INovReaderListener
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory

/** Times reading with the PlayTimer and tracks the reader page; on close drops the reader's ads. */
class ReaderListener(val holder: ActivityHolder) : INovReaderListener {
    override fun onReaderOpen(story: NovStory) {
        PlayTimer.timerHolder.value.resume()
    }

    override fun onPageSelected(page: NovPage) {
        holder.novPage = page
    }

    override fun onReaderClose(story: NovStory) {
        PlayTimer.timerHolder.value.pause()
        holder.bannerView?.stop()
        holder.novPage = null
        holder.bannerView = null
        holder.helper = null
    }
}
