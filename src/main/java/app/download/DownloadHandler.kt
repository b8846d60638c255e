package app.download

import com.tonyodev.fetch2.database.DownloadInfo

/** Told when a download starts: its record, its blocks and the block count. */
interface DownloadHandler {
    fun handle(info: DownloadInfo, blocks: List<*>, count: Int)
}
