package core

import app.ads.DramaListCallback
import app.ads.DramaListHelper
import app.ads.ResultCallback
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import kotlin.jvm.internal.Ref

class CallbackWrapper(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?) :
    ResultCallback, IDJXService.IDJXCallback<List<DJXDrama>> {
    /** Kind 14: counts one favour result (a remaining, b successes); the last reports the count to c. */
    override fun onResult(result: Any?) {
        if (result == true) (b as Ref.IntRef).element++
        if (--(a as Ref.IntRef).element < 1) (c as ResultCallback).onResult((b as Ref.IntRef).element)
    }

    /** Kind 16: the dramas in the order of ids c, as rows of helper b, to a. */
    override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
        val ids = c as List<*>
        val rows = data.orEmpty().sortedBy { ids.indexOf(it.id) }.map { DramaListHelper.toListItem(b as DramaListHelper, it) }
        (a as DramaListCallback?)?.onDramas(ArrayList<Any>(rows))
    }

    override fun onError(error: DJXError?) {
        (a as DramaListCallback?)?.onDramas(ArrayList<Any>())
    }

    /** The request's SDK config (an app.crash.SdkConfig) for NetworkResponse. */
    @JvmField
    var config: Any? = null

    companion object {
        /** One key per header name, its values joined with ",". */
        @JvmStatic
        fun headersToJson(conn: java.net.HttpURLConnection): org.json.JSONObject =
            org.json.JSONObject().apply { conn.headerFields.forEach { (k, v) -> if (k != null) put(k, v.joinToString(",")) } }
    }
}
