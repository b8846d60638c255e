package common

import android.content.Context
import deviceid.ContextCall
import java.net.SocketException

/** A vendor OAID read; [kind] is the source family. */
class OaidResult(@JvmField val kind: Int) {
    @JvmField
    var oaid: String? = null
}

/** Runs [run] on the first [get] and returns that result ever after. */
abstract class CachedTask(@JvmField val type: Int) : ContextCall<Any?> {
    @Volatile
    private var done = false
    private var value: Any? = null

    abstract fun run(args: Array<Any?>): Any?

    fun get(vararg args: Any?): Any? {
        if (!done) synchronized(this) {
            if (!done) {
                value = run(arrayOf(*args))
                done = true
            }
        }
        return value
    }

    override fun call(ctx: Context): Any? = get(ctx)
}

interface DeviceMetaSource {
    @Throws(SocketException::class)
    fun getMacAddress(): String
}
