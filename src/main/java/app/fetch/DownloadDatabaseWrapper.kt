package app.fetch

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.DownloadInfo

/** The stored downloads. */
class DownloadDatabaseWrapper(val downloads: MutableList<DownloadInfo> = ArrayList()) {
    /** A new ArrayList of the downloads in [group]. */
    fun getDownloads(group: Int): List<Download> = downloads.filterTo(ArrayList()) { it.group == group }
}
