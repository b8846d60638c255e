// Stand-in for Volc's native base log: writes to logcat under "VolcLog-<channel>".
package com.bytertc.volcbaselog

import android.util.Log

object VolcBaseLogNative {
    @JvmStatic
    fun writeLogContent(channel: Int, level: Int, text: String) {
        Log.println(Log.VERBOSE + level.coerceIn(0, 5), "VolcLog-$channel", text)
    }
}
