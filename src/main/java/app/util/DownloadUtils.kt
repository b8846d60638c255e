package app.util

import com.tonyodev.fetch2.database.DownloadInfo
import java.io.File

object DownloadUtils {
    /** A request for one download: its id and HTTP method. */
    data class Request(val id: Int, val method: String)

    fun createRequest(info: DownloadInfo, method: String) = Request(info.id, method)

    /** Deletes the download's temp and part files, `<id>.*`, in [directory]. */
    fun cleanUp(id: Int, directory: String) {
        File(directory).listFiles { f -> f.name.startsWith("$id.") }?.forEach { it.delete() }
    }
}
