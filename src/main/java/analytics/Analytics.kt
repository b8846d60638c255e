/*
 * Declares the device-id supplier contract and a mutable path-and-insert-time row of the
 * duplicatelog table.
 */
package analytics

import android.content.Context
import common.OaidResult

interface IdSupplier {
    fun getOaidFromProvider(context: Context?): OaidResult?
    fun getName(): String
    fun isAboveAndroid9(context: Context?): Boolean
}

/** A row of the duplicatelog table. */
class DuplicateLogRecord(var path: String?, var insertTime: Long)
