package utils

import android.content.Intent
import android.net.Uri

object IntentHelper {
    /**
     * True for null, empty or whitespace-only input.
     */
    fun isBlank(s: String?) = s.isNullOrBlank()

    /** The store page of [pkg]. */
    fun marketIntent(pkg: String, newTask: Boolean) = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
        .apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}
