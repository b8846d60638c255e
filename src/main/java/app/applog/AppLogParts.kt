package app.applog

import app.crash.SdkConfig
import org.json.JSONObject

object JsonUtil {
    /** Shallow copy of every key of [src] into [dst]. */
    @JvmStatic
    fun copyInto(src: JSONObject, dst: JSONObject) = src.keys().forEach { dst.put(it, src.opt(it)) }
}

class AppLogEngine(val config: SdkConfig)

class LogEvent {
    var sessionId: String? = null
}

class LogSession(val id: String)

/** Stamps a pending event with its session. */
class EventFiller {
    fun fill(session: LogSession, event: LogEvent?, events: ArrayList<Any?>) {
        event?.sessionId = session.id
    }
}
