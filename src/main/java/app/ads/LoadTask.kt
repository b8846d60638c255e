/*
 * Runs one of two jobs, picked by kind: a Glide image load or a DJX drama request by ids.
 */
package app.ads

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError

/** Kind 0 loads a cover into an image view; kind 6 requests DJX dramas by id. */
class LoadTask : Runnable {
    /**
     * A kind of 0 takes the image branch in run, and any other value takes the DJX branch.
     */
    private val kind: Int
    /**
     * run casts these fields back by kind, so the DJX constructor must not be given kind 0.
     */
    private val a: Any?
    private val b: Any?
    private val c: Any?

    constructor(imageView: ImageView, itemView: View, url: String) {
        kind = 0; a = imageView; b = itemView; c = url
    }

    constructor(kind: Int, manager: SdkManager, ids: ArrayList<Long>, cb: IDJXService.IDJXCallback<List<DJXDrama>>) {
        this.kind = kind; a = ids; b = cb; c = manager
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 0) {
            Glide.with(b as View).load(c as String).into(a as ImageView)
            return
        }
        val cb = b as IDJXService.IDJXCallback<List<DJXDrama>>
        // When the SDK has not started, the callback gets an error coded -1 and no request is
        // made.
        if (!DJXSdk.isStartSuccess()) cb.onError(DJXError(-1, "还未启动短剧SDK"))
        else DJXSdk.service().requestDrama(a as ArrayList<Long>, cb)
    }
}
