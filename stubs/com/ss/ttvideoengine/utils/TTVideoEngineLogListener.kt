// Stand-in for ttvideoengine's log listener (type only).
package com.ss.ttvideoengine.utils

interface TTVideoEngineLogListener {
    fun consoleLog(message: String)
}
