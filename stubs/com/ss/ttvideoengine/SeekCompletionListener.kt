// Stand-in for ttvideoengine's seek listener (type only).
package com.ss.ttvideoengine

interface SeekCompletionListener {
    fun onCompletion(success: Boolean)
}
