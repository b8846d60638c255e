/*
 * Exercises crash and log upload against a LogServer that runs in process, whose upload URLs are
 * passed to g.init, along with a group of small helpers. File uploads are fed by CrashInfoCallback
 * entries added to CallbackRegistry, and onServer reads back what arrived under the token's
 * directory and deletes it, so each check starts empty. Other tests cover a queued custom report,
 * unique keys and error-state formatting, the GAID lookup through a bound service, a duplicate-log
 * table capped at 500 rows, JSON conversion of responses and holders, provider lookup, activity
 * launches and a small queue.
 */
package app.crash

import analytics.DuplicateLogRecord
import android.app.ActivityManager.ProcessErrorStateInfo
import android.content.*
import android.content.pm.ResolveInfo
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Message
import apmserver.LogServer
import app.applog.*
import app.player.NubiaOaidProvider
import app.queue.QueueNode
import app.support.TypedHolder
import com.apm.insight.*
import com.apm.insight.g
import com.kq.bjmfdj.ui.setting.web.WebActivity
import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.proguard.*
import core.*
import device.DeviceInfoProvider
import entry.*
import java.io.*
import java.net.*
import java.util.LinkedList
import java.util.concurrent.*
import messaging.MessageHolder
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import provider.Provider
import registry.ProviderRegistry
import utils.IntentHelper
import vendor.oaid.*

/** Crash and log reporting against the loopback servers; the small helpers. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val root = File(ctx.cacheDir, "server")
    // The server is started before any test body runs; its file and log upload URLs go to g.init
    // together with a DeviceInfoProvider.
    private val server = LogServer(root).start().also { g.init(ctx, "A1", DeviceInfoProvider(ctx), it.fileUploadUrl, it.logUploadUrl) }
    private val dir = File(ctx.filesDir, "crash").apply { mkdirs() }
    private val told = ArrayList<Int>()

    // Registered callbacks are cleared after each test, since crashFiles adds to a shared registry
    // that would otherwise carry over into the next test.
    @After
    fun stop() {
        server.stop()
        CallbackRegistry.holder.callbacks.clear()
    }

    // Makes a sparse file of mb MiB plus extra bytes; mb shl 20 turns MiB into bytes, so
    // file("big", 1, 1) is 1048577 bytes, one byte over 1 MiB.
    private fun file(name: String, mb: Long, extra: Long = 0) = File(dir, name).also { RandomAccessFile(it, "rw").use { f -> f.setLength((mb shl 20) + extra) } }

    // Uploads are stored under a directory named by the SHA-1 of the token; the sorted names are
    // returned and the directory is removed.
    private fun onServer() = File(root, VendorIds.sha1("tok".toByteArray())).run { list()!!.sorted().also { deleteRecursively() } }

    // told records how many files each onFileUpload call reports.
    private fun crashFiles(vararg files: File) = CallbackRegistry.holder.callbacks.add(object : CrashInfoCallback {
        override fun crashFileList(type: CrashType) = arrayOf(*files)
        override fun onFileUpload(files: List<File>) { told.add(files.size) }
    })

    @Test
    fun uploadsKeepTheirSizeLimits() {
        // ANR: at most 1 MiB a file and 20 MiB a callback, uploaded now
        val names = (10..30).map { "a$it" }
        // big is one byte over the 1 MiB limit and is dropped; of the 21 one-MiB files a10 to a30,
        // only the first 20 fit under the 20 MiB cap, so a30 is left out.
        crashFiles(file("big", 1, 1), *names.map { file(it, 1) }.toTypedArray())
        CrashUploadHelper.collectAndUploadCrashFiles(dir, CrashType.ANR, "tok")
        assertEquals(names.take(20), onServer())
        // others: paths recorded once, uploaded later up to 20 MiB in all
        CallbackRegistry.holder.callbacks.clear()
        // j1 at 15 MiB plus j2 at 6 MiB would make 21, so j2 is skipped, while j3 at 5 MiB still
        // fits for 20 MiB in all.
        crashFiles(file("j1", 15), file("j2", 6), file("j3", 5))
        // Running it twice still leaves three lines in external_files, which shows each path is
        // recorded only once.
        repeat(2) { CrashUploadHelper.collectAndUploadCrashFiles(dir, CrashType.JAVA, "tok") }
        assertEquals(3, File(dir, "external_files").readLines().size)
        CrashUploadHelper.uploadExternalFiles(dir, "tok")
        assertEquals(listOf("j1", "j3"), onServer())
        // The ANR callback heard of its 20 uploaded files, and the JAVA callback heard of 2 (j1
        // and j3).
        assertEquals(listOf(20, 2), told)
    }

    @Test
    fun queuedReportAndMetadata() {
        val done = ArrayBlockingQueue<Boolean>(1)
        // The report is sent asynchronously; the callback hands its result through a one-slot
        // queue that is polled for up to 10 s.
        CrashUploadHelper.enqueueReport("custom", mapOf("k" to "v"), null, null, object : IUploadCallback {
            override fun onUploadResult(ok: Boolean, body: String?) { done.add(ok) }
        })
        assertTrue(done.poll(10, TimeUnit.SECONDS)!!)
        // The server's only record carries the custom map and a header whose did is the device id.
        assertEquals(listOf("v", DeviceInfoProvider(0).getDeviceId()), server.records.single().run { listOf(getJSONObject("custom")["k"], getJSONObject("header")["did"]) })
        val entry = CrashEntry().apply { json = JSONObject().put("crash_time", 1500) }
        CrashUploadHelper.addUniqueKey(entry, null, CrashType.JAVA)
        // The key joins android, an empty part, the device id, the crash_time 1500 and the crash
        // type with underscores, which gives the double underscore.
        assertEquals("android__${DeviceInfoProvider.getOrCreateDeviceId(ctx)}_1500_${CrashType.JAVA}", entry.json!!.getString("unique_key"))
        fun state(long: String?) = ProcessErrorStateInfo().apply { processName = "p"; pid = 5; longMsg = long }
        // Two states with the same process and pid count as the same only when longMsg also
        // matches, so null against x differs.
        assertEquals(listOf(true, false), listOf(CrashUploadHelper.isSameErrorState(state(null), state(null)), CrashUploadHelper.isSameErrorState(state(null), state("x"))))
        assertTrue(CrashUploadHelper.formatProcessErrorState(state("x")).contains("processName: p\npid: 5\n"))
        // GAID
        shadowOf(ctx).setBindServiceCallsOnServiceConnectedDirectly(true)
        val gms = Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
        shadowOf(ctx).setComponentNameAndServiceForBindServiceForIntent(gms, ComponentName("g", "G"), VendorIdBinder(ctx))
        assertEquals(VendorIds.id(ctx, "gaid"), CrashUploadHelper.getGaid(ctx, SdkState(SdkConfig().apply { gaidTimeOutMilliSeconds = 5000 })))
    }

    @Test
    fun duplicateLogsKeepTheNewest500() {
        // The instance is cleared so that getInstance builds the holder anew.
        TypedHolder.instance = null
        val holder = TypedHolder.getInstance()
        assertFalse(holder.isRecorded("/c/1"))
        val db = holder.secondary as SQLiteDatabase
        val dup = NubiaOaidProvider(15)
        db.beginTransaction()
        // 505 rows are written in one transaction; the table keeps 500, so the five oldest paths
        // /c/1 to /c/5 are gone.
        for (i in 1..505) dup.saveDuplicateLog(db, DuplicateLogRecord("/c/$i", i.toLong()))
        db.setTransactionSuccessful()
        db.endTransaction()
        assertEquals(500L, DatabaseUtils.queryNumEntries(db, "duplicatelog"))
        assertEquals(listOf(false, true, true), listOf("/c/5", "/c/6", "/c/505").map { holder.isRecorded(it) })
    }

    @Test
    fun jsonRecordsAndBugly() {
        val config = SdkConfig().apply { appId = "42" }
        // Reading responseCode makes the connection perform its request before NetworkResponse
        // wraps it.
        val conn = URL(server.logUploadUrl).openConnection() as HttpURLConnection
        conn.responseCode
        val json = NetworkResponse(CallbackWrapper(0, null, null, null).apply { this.config = config }, "n", 405, null, "s", 9, conn).toJson()!!
        assertEquals(listOf("42", "application/json"), listOf(json.get("appId"), json.getJSONObject("header").get("Content-type")))
        val src = JSONObject().put("k", 1)
        // Type 4 merges appId into the source object, while type 5 nests the source under config
        // next to appId.
        assertEquals("""[{"k":1,"appId":"42"}, {"appId":"42","config":{"k":1}}]""", listOf(4, 5).map { TypedHolder(it, src, AppLogEngine(config)).toJson() }.toString())
        val e = LogEvent()
        val events = ArrayList<Any?>()
        // drainPending moves the pending event into events, stamps it with session s1 and leaves
        // the primary list empty.
        TypedHolder(0, LinkedList(listOf(e)), null).run { drainPending(events, LogSession("s1"), EventFiller()); assertEquals(0, (primary as List<*>).size) }
        assertEquals(listOf(e), events)
        assertEquals("s1", e.sessionId)
        // Bugly user info saved through the bridge
        w.a(ctx, emptyList())
        val bean = UserInfoBean()
        TypedHolder(0, mutableListOf(bean), r(ctx, true)).a(true, "")
        assertTrue(bean.f > 0 && bean.a > 0)
    }

    @Test
    fun smallHelpers() {
        val general = object : Provider {}
        // String has two candidates; the lookup returns the CharSequence entry added first rather
        // than the exact String one, and Int finds none, so it gets null.
        ProviderRegistry.getInstance().providers.addAll(listOf(ProviderEntry(CharSequence::class.java, general), ProviderEntry(String::class.java, object : Provider {})))
        assertEquals(listOf(general, null), listOf(String::class.java, Int::class.java).map { ProviderRegistry.getInstance().findProvider(it) })
        NubiaOaidProvider.startWebActivity(ctx, "privacy", "T")
        assertEquals(WebActivity::class.java.name, shadowOf(ctx).nextStartedActivity.component!!.className)
        // rate app: only when a store can open it
        NubiaOaidProvider(0).onPositiveClick("")
        // No activity resolves the market intent yet, so nothing is started.
        assertNull(shadowOf(ctx).nextStartedActivity)
        val market = IntentHelper.marketIntent(ctx.packageName, true)
        shadowOf(ctx.packageManager).addResolveInfoForIntent(market, ResolveInfo())
        NubiaOaidProvider(0).onPositiveClick("")
        // Once a ResolveInfo is registered for the market intent, the same click starts it with
        // the market URI.
        assertEquals(market.data, shadowOf(ctx).nextStartedActivity.data)
        val run = Runnable {}
        val msg = Message.obtain(null, run)
        // Both a Message and a MessageHolder wrapping it match run, but an empty MessageHolder
        // does not; the provider is built with 0 for the plain Message and with 23 for the
        // holders.
        assertEquals(listOf(true, true, false), listOf(msg, MessageHolder().apply { message = msg }, MessageHolder()).map { NubiaOaidProvider(if (it is Message) 0 else 23).hasCallback(run, it) })
        val q = TypedHolder(0, false)
        val (a, b) = QueueNode() to QueueNode()
        listOf(a, b).forEach(q::enqueue)
        // First in, first out: a, then b, then null once the queue is empty, and secondary is null
        // after it is drained.
        assertEquals(listOf(a, b, null, null), listOf(q.dequeue(), q.dequeue(), q.dequeue(), q.secondary))
    }
}
