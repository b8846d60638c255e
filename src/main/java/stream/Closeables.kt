/*
 * Closes a possibly null Closeable, skipping null and swallowing any IOException from close.
 */
package stream

import java.io.Closeable
import java.io.IOException

object Closeables {
    @JvmStatic
    fun closeQuietly(c: Closeable?) {
        try {
            c?.close()
        } catch (ignored: IOException) {
        }
    }
}
