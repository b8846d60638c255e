/*
 * Holds the crash SDK's settings, a fixed-size thread pool and a Callable. The Callable reads the
 * advertising id from the Play services id service through a raw binder call and caches it in
 * CrashUploadHelper.gaidCache.
 */
package app.crash

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The crash/log SDK's settings. */
class SdkConfig {
    @JvmField
    var appId: String? = null
    /**
     * How long GaidTask waits for the service connection; at 0 the poll does not wait at all.
     */
    var gaidTimeOutMilliSeconds = 0L
}

class SdkState(@JvmField var config: SdkConfig)

/** A pool of [threads] fixed threads. */
class TaskRunner(threads: Int) : ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

/** Reads the GAID from the Play services id service once; null when it cannot be bound. */
class GaidTask(private val ctx: Context, private val state: SdkState) : Callable<String?> {
    override fun call(): String? {
        // A null id is cached as null, so the next call binds to the service again.
        CrashUploadHelper.gaidCache?.let { return it }
        val q = LinkedBlockingQueue<IBinder>()
        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
                q.offer(binder)
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        val intent = Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
        if (!ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) return null
        try {
            // onServiceConnected arrives on the main thread, so if this runs there, the poll can
            // only time out.
            val binder = q.poll(state.config.gaidTimeOutMilliSeconds, TimeUnit.MILLISECONDS) ?: return null
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                // Rethrows any exception the service wrote into the reply, before the id is read.
                reply.readException()
                return reply.readString().also { CrashUploadHelper.gaidCache = it }
            } finally {
                reply.recycle()
                data.recycle()
            }
        } finally {
            // Runs on every path after a successful bind, including a timeout and any exception.
            ctx.unbindService(conn)
        }
    }
}
