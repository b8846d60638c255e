/*
 * A Runnable that fetches one page of dramas from the DJX service into the given callback.
 */
package model

import app.ads.SdkManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError

/** Loads one page of the DJX history (kind 1) or favourites (kind 4). */
class PageLoadTask(
    val page: Int, val count: Int, val kind: Int, val manager: SdkManager,
    val cb: IDJXService.IDJXCallback<List<DJXDrama>>
) : Runnable {
    /**
     * This constructor fixes the page size at 20 and reorders the arguments.
     */
    constructor(manager: SdkManager, page: Int, cb: IDJXService.IDJXCallback<List<DJXDrama>>, kind: Int) : this(page, 20, kind, manager, cb)

    override fun run() {
        if (!DJXSdk.isStartSuccess()) return cb.onError(DJXError(-1, "还未启动短剧SDK"))
        // Any kind other than 1 reads the favourite list.
        if (kind == 1) DJXSdk.service().getDramaHistory(page, count, cb)
        else DJXSdk.service().getFavorList(page, count, cb)
    }
}
