/*
 * Logs any Throwable at warn level under the tag "npth", with its message and stack trace.
 */
package errors

import android.util.Log

object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable) {
        Log.w("npth", t.message, t)
    }
}
