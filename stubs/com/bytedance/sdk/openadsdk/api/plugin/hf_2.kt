// Stand-in for the Pangle plugin's file helper: the app's files directory.
package com.bytedance.sdk.openadsdk.api.plugin

import android.content.Context
import java.io.File

object hf_2 {
    @JvmStatic
    fun xj(ctx: Context): File? = ctx.filesDir

    @JvmStatic
    fun xj(ctx: Context, path: String, mode: Int): File? = File(path).apply { mkdirs() }
}
