/*
 * Plain JUnit tests of download bookkeeping. They cover DispatchTask handing its arguments to a
 * DownloadHandler, and CallbackRouter replacing a download within a group and deleting one
 * download's files.
 */
package app.ads

import app.core.FetchHolder
import app.download.DownloadHandler
import app.download.DownloadProvider
import app.fetch.DownloadDatabaseWrapper
import com.tonyodev.fetch2.database.DownloadInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.nio.file.Files

class DownloadBookkeepingTest {
    private fun info(id: Int, group: Int) = DownloadInfo().also { it.id = id; it.group = group }

    @Test
    fun startedTaskReachesHandler() {
        val got = ArrayList<Any>()
        val handler = object : DownloadHandler {
            override fun handle(info: DownloadInfo, blocks: List<*>, count: Int) { got.addAll(listOf(info, blocks, count)) }
        }
        val d = info(3, 1)
        DispatchTask(handler, d, listOf("b0", "b1"), 2).run()
        assertEquals(listOf(d, listOf("b0", "b1"), 2), got)
    }

    @Test
    fun replaceDownloadSwapsFirstMatchOfGroup() {
        val a = info(1, 7); val b = info(1, 7); val c = info(2, 7)
        // Group 7 holds a, b and c in that order. The id-1 entry of group 8 sits between them and
        // stays out of the result.
        val db = DownloadDatabaseWrapper(mutableListOf(a, info(1, 8), b, c))
        val fresh = info(1, 7)
        val out = CallbackRouter(db).replaceDownload(7, fresh)
        assertEquals(listOf(fresh, b, c), out)
        // The stored list still starts with a, so only the returned list carries the replacement.
        assertSame(a, db.downloads[0])
        val none = info(9, 7)
        assertEquals(listOf(a, b, c), CallbackRouter(db).replaceDownload(7, none))
    }

    @Test
    fun cleanUpDeletesOnlyThatDownloadsFiles() {
        val dir = Files.createTempDirectory("dl").toFile()
        // Only "5.tmp" and "5.0.data" are expected to go. "55.tmp" and "15.tmp" merely contain 5,
        // and the bare "5" stays too.
        val names = listOf("5.tmp", "5.0.data", "55.tmp", "15.tmp", "5")
        names.forEach { dir.resolve(it).writeText("x") }
        CallbackRouter(0, FetchHolder(DownloadProvider(DownloadProvider.Config(dir.path)))).cleanUpDownload(info(5, 0))
        assertEquals(setOf("55.tmp", "15.tmp", "5"), dir.list()!!.toSet())
        dir.deleteRecursively()
    }
}
