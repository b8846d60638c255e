package app.provider

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.ActivityHolder
import app.ads.DramaListHelper
import app.ads.DrawFeedAdLoader
import app.ads.ListCallback
import app.ads.NovelPageHelper
import app.ads.SplashAdHolder
import app.holder.AdInitializer
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.iface.INovAdViewProvider
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import dialog.DialogClickListener

/** Multi-kind provider: 1 DJX list -> ListItems -> ListCallback, 3 DJX list -> ListCallback as it is, 2 reader middle-page ad, 5 open-gold dialog clicks. */
class AdProvider(val kind: Int, val target: Any?) : IDJXService.IDJXCallback<List<DJXDrama>>, DialogClickListener, INovAdViewProvider {
    // kind 1: DJX rows as ListItems; kind 3: the dramas themselves
    override fun onSuccess(list: List<DJXDrama>?, others: DJXOthers?) = (target as ListCallback)
        .onLoaded(if (kind == 3) list.orEmpty() else list.orEmpty().map { DramaListHelper.toListItem(DramaListHelper.lazyInstance.value, it) })

    override fun onError(e: DJXError?) = (target as ListCallback).onError(e.toString())

    // kind 2: the reader's middle-page draw ad; a page keeps its container
    override fun getAdView(activity: Activity, page: NovPage): View {
        val holder = target as ActivityHolder
        holder.helper?.takeIf { it.page.pageIndex == page.pageIndex }?.let { return it.container }
        val c = FrameLayout(activity)
        holder.helper = NovelPageHelper(page, c)
        val slot = AdSlot.Builder().setCodeId(AdInitializer.DRAW_CODE_ID).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadDrawFeedAd(slot, DrawFeedAdLoader(SplashAdHolder.lazyHolder.value, c))
        return c
    }

    // kind 5: open-gold dialog; positive claims the item, CallbackRouter(4) closes the dialog on success
    override fun onPositiveClick(positive: String) {
        val h = target as app.gold.WelfareDialogHelper
        h.mOpenGoldDialog.data?.let { repository.GoldTaskRepository.completeTask(repository.ViewModelHolder.viewModel, it.base_id, app.ads.CallbackRouter(4, h)) }
    }

    override fun onNegativeClick(negative: String) = (target as app.gold.WelfareDialogHelper).mOpenGoldDialog.dismiss()
}
