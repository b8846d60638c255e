/*
 * Draws an image clipped to a rounded rectangle and forces its height to four thirds of its
 * measured width.
 */
package com.kq.bjmfdj.utils.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** A 3:4 cover with rounded corners. */
class RoundedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, 6 * resources.displayMetrics.density)
        }
        clipToOutline = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height spec is ignored and height comes from the width, e.g. 300 px wide gives 400
        // px tall.
        setMeasuredDimension(measuredWidth, measuredWidth * 4 / 3)
    }
}
