// Stand-in for APM Insight's VLog: one buffered file log per aid under filesDir/apm_log.
package com.apm.insight.log

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap

interface ILog {
    fun asyncFlush()
}

class VLog(private val file: File) : ILog {
    private val buf = StringBuilder()

    @Synchronized
    fun log(line: String) {
        buf.append(line).append('\n')
    }

    @Synchronized
    fun flushNow() {
        file.parentFile?.mkdirs()
        file.appendText(buf.toString())
        buf.setLength(0)
    }

    override fun asyncFlush() = Thread { flushNow() }.start()

    companion object {
        private val logs = ConcurrentHashMap<String, VLog>()
        private var defaultAid: String? = null

        @JvmStatic
        fun init(ctx: Context, aid: String) {
            if (defaultAid == null) defaultAid = aid
            logs.getOrPut(aid) { VLog(File(ctx.filesDir, "apm_log/$aid.log")) }
        }

        @JvmStatic
        fun getInstance(aid: String?): ILog? = aid?.let { logs[it] }

        /** Writes the default aid's log now. */
        @JvmStatic
        fun flush() {
            defaultAid?.let { logs[it] }?.flushNow()
        }
    }
}
