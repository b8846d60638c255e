// Stand-in for AppLog's device register: one instance per aid, each answering the did computed from the device UUID; no server.
package com.apm.applog

import com.apm.insight.g
import device.DeviceInfoProvider
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

class AppLog private constructor() {
    /** Decimal |msb xor lsb| of the device UUID; "" while there is none. */
    fun getDid(): String {
        val id = DeviceInfoProvider.getOrCreateDeviceId(g.a)
        if (id.isEmpty()) return ""
        val u = UUID.fromString(id)
        return abs(u.mostSignificantBits xor u.leastSignificantBits).toString()
    }

    companion object {
        private val all = ConcurrentHashMap<String, AppLog>()

        /** Null before [init] for this aid. */
        @JvmStatic
        fun getInstance(aid: String?): AppLog? = aid?.let { all[it] }

        @JvmStatic
        fun init(aid: String) {
            all.getOrPut(aid) { AppLog() }
        }
    }
}
