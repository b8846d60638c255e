/*
 * Creates its single instance on the first getInstance() call, and that is when the
 * files-directory path is resolved.
 */
package storage

import app.holder.AppHolder
import java.io.File

/** Where the device UUID is kept. */
class DeviceStore private constructor() {
    @JvmField
    val uuidFile = File(AppHolder.appContext().filesDir, "device_uuid")

    companion object {
        private val single by lazy { DeviceStore() }

        @JvmStatic
        fun getInstance() = single
    }
}
