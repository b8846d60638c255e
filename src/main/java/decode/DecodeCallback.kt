package decode

import android.graphics.Bitmap
import bitmap.BitmapCache

/** Hooks around one bitmap decode. */
interface DecodeCallback {
    fun onStart()
    fun onBitmapResult(bitmap: Bitmap, cache: BitmapCache)
}
