// Stand-in for the Pangle component log helper.
package com.bytedance.sdk.component.utils

import android.util.Log

object pl {
    @JvmStatic
    fun xj(t: Throwable) {
        Log.w("pl", t)
    }
}
