/*
 * Bridges DJX service callbacks to a ResultCallback.
 */
package app.ads

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

/** A DJX call's outcome as true/false. */
class FavorCallback<T>(val cb: ResultCallback) : IDJXService.IDJXCallback<T> {
    /**
     * Data and others are dropped: any success reports true, and onError reports false.
     */
    override fun onSuccess(data: T, others: DJXOthers?) = cb.onResult(true)

    override fun onError(error: DJXError?) = cb.onResult(false)
}
