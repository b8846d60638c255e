/*
 * Wraps one of two background jobs in a Runnable: a drama keyword search or a download hand-off.
 * Each constructor sets kind and stores its arguments in untyped fields, and run() casts them back
 * according to kind.
 */
package app.ads

import com.bytedance.sdk.djx.DJXSdk
import com.tonyodev.fetch2.database.DownloadInfo
import repository.ViewModelHolder
import app.download.DownloadHandler

class DispatchTask : Runnable {

    /**
     * 0 marks the search job and 1 the download job; run() treats any value other than 0 as a
     * download.
     */
    private val kind: Int
    private val target: Any
    private val payload: Any
    private val extra: Any?
    private val page: Int

    constructor(
        manager: SdkManager,
        keyword: String,
        page: Int,
        listener: ListCallback
    ) {
        kind = 0
        target = manager
        payload = keyword
        this.page = page
        extra = listener
    }

    constructor(
        handler: DownloadHandler,
        info: DownloadInfo,
        urls: List<String>,
        count: Int
    ) {
        kind = 1
        target = handler
        payload = info
        extra = urls
        // For download jobs the page field carries the count that is passed on to the handler.
        page = count
    }

    override fun run() {
        when (kind) {
            0 -> {
                val listener = extra as ListCallback
                val keyword = payload as String

                // Without a started SDK and a non-null service, the listener gets an error string
                // instead of results.
                if (DJXSdk.isStartSuccess() && DJXSdk.service() != null) {
                    DJXSdk.service().searchDrama(
                        keyword,
                        true,
                        page,
                        20,
                        app.provider.AdProvider(1, listener)
                    )
                }else{
                    listener.onError("还未启动短剧SDK")
                }

                // The search is recorded even when the SDK check failed, but empty keywords are
                // never recorded.
                if (keyword.isNotEmpty()) {
                    ViewModelHolder.viewModel.recordSearch(keyword)
                }
            }
            else -> {
                val params = payload as DownloadInfo
                val list = extra as List<*>
                (target as DownloadHandler).handle(params, list, page)
            }
        }
    }
}
