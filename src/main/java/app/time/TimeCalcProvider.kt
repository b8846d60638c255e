package app.time

import android.os.SystemClock

/** The clock the play timer reads, in whole seconds since boot. */
object TimeCalcProvider {
    @JvmStatic
    fun get() = this

    val totalSec: Long get() = SystemClock.elapsedRealtime() / 1000
}
