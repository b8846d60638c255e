// Stand-in for the GDT SDK's native express ad view and its media listener (types only).
package com.qq.e.ads.nativ

import android.content.Context
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError

/**
 * Only a FrameLayout here, without GDT's render, destroy or media-listener methods.
 */
class NativeExpressADView(context: Context) : FrameLayout(context)

interface NativeExpressMediaListener {
    fun onVideoCached(view: NativeExpressADView?)
    fun onVideoComplete(view: NativeExpressADView?)
    fun onVideoError(view: NativeExpressADView?, error: AdError?)
    fun onVideoInit(view: NativeExpressADView?)
    fun onVideoLoading(view: NativeExpressADView?)
    fun onVideoPageClose(view: NativeExpressADView?)
    fun onVideoPageOpen(view: NativeExpressADView?)
    fun onVideoPause(view: NativeExpressADView?)
    fun onVideoReady(view: NativeExpressADView?, duration: Long)
    fun onVideoStart(view: NativeExpressADView?)
}
