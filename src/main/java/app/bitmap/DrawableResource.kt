package app.bitmap

import android.graphics.drawable.Drawable

/** Holds a decoded animated drawable. */
class DrawableResource(val type: Int, val drawable: Drawable)
