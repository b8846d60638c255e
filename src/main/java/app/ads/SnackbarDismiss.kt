/*
 * Suspends for one second, then dismisses the given snackbar.
 */
package app.ads

import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.delay

suspend fun dismissAfterDelay(snackbar: Snackbar) {
    delay(1000)
    snackbar.dismiss()
}
