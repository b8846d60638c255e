// Stand-in for the fetch2 library's DownloadInfo: the stored record of one download.
package com.tonyodev.fetch2.database

import com.tonyodev.fetch2.Download

class DownloadInfo : Download {
    override var id: Int = 0
    var group: Int = 0
}
