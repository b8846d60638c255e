package app.bitmap

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.io.IOException

/** Callbacks of one untrusted-stream decode. */
interface DecodeCallbacks {
    fun resetIndex()

    @Throws(IOException::class)
    fun deliverBitmap(bitmap: Bitmap?, pool: BitmapPool)
}
