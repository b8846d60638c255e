package bitmap

import android.graphics.Bitmap

/** A bitmap pool: get, get without clearing, put, trim, clear. */
interface BitmapCache {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun createDirtyBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun recycleBitmap(bitmap: Bitmap)
    fun trimMemory(level: Int)
    fun clear()
}
