/*
 * Coordinates access to the content SDKs. It records the hosting activity, queues work behind the
 * ad initializer, and opens the novel reader with ad and listener hooks. The reader's listeners
 * and ad providers are all built around readerBridge, the same holder that attachActivity fills.
 */
package app.ads

import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams
import com.kq.bjmfdj.base.BaseActivity
import app.holder.AppHolder
import app.tasks.TaskWrapper
import app.provider.AdProvider
import app.banner.BannerAdProvider

class SdkManager {

    var initStarted = false
    var ready  = false
    /**
     * The drama manager and readerBridge both receive the activity in attachActivity.
     */
    val dramaManager = DramaManager()
    val readerBridge = ActivityHolder()

    companion object {
        val lazyHolder = lazy(Initializers.sdkManager)
    }

    /**
     * Stores the activity in the reader holder and the drama manager, queues a follow-up task, then marks the manager ready.
     */
    fun attachActivity(activity: BaseActivity) {
        readerBridge.activity = activity
        dramaManager.activity = activity
        AppHolder.adInitializer().runAfterInit(TaskWrapper(27, this))
        ready = true
    }

    fun execute(task: Runnable) {
        AppHolder.adInitializer().runAfterInit(task)
        // The task is always queued before any init call, and init is requested only while
        // initStarted is false.
        if (!initStarted) {
            AppHolder.adInitializer().initSdk(AppHolder.appContext())
        }
    }

    fun openReader(story: NovStory) {
        val params = NovWidgetReaderParams(
            story,
            NovReaderConfig().apply {
                setRewardCodeId("YOUR_REWARD_CODE_ID")
                setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM)
                setUnlockListener(UnlockListener(readerBridge))
                setReaderListener(ReaderListener(readerBridge))
                setMiddlePageAdProvider(AdProvider(2, readerBridge))
                setBannerViewAdProvider(BannerAdProvider(29, (readerBridge)))
                // The reader's end page shows 5 recommendation cards in the mixed style.
                setEndPageRecSize(5)
                setEndPageCardStyle(NovReaderConfig.NovEndPageCardStyle.STYLE_MIX)
            }
        )
        // factory() may return null, and then the reader is not opened and nothing is reported.
        NovSdk.factory()?.openReader(params)
    }
}
