/*
 * One yes-or-no support check that needs an Android Context.
 */
package support

import android.content.Context

interface SupportChecker {
    fun isSupported(context: Context): Boolean
}
