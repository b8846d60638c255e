package logging

import android.util.Log

/** App log to logcat, tag "AppLog": level 0 debug, else warn; args formatted into msg. */
class LogManager {
    fun logMessage(level: Int, t: Throwable?, msg: String?, vararg args: Any?) {
        var text = if (msg != null && args.isNotEmpty()) String.format(msg, *args) else msg.orEmpty()
        if (t != null) text += "\n" + Log.getStackTraceString(t)
        Log.println(if (level == 0) Log.DEBUG else Log.WARN, "AppLog", text)
    }

    fun logThrowable(level: Int, t: Throwable, msg: String, vararg args: Any?) = logMessage(level, t, msg, *args)

    companion object {
        private val instance = LogManager()

        @JvmStatic
        fun get() = instance
    }
}
