/*
 * One class takes on many unrelated roles, picked by the constructor used and by type. The fields
 * primary and secondary hold different objects for each role, and each method casts them to what
 * its role needs, so calling a method on a holder built for another role fails at the cast. The
 * roles cover a binder client that sends the package name and signing-certificate fingerprint in
 * one raw transaction, list-loading callbacks, fetch and decode callbacks, a synchronized linked
 * queue, a lock table with a bounded pool, and a lazily opened log database. getInstance shares
 * one instance whose fields start null.
 */
package app.support

import app.core.CheckTask
import errors.ErrorReporter

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils

import androidx.collection.ArrayMap

import app.ads.DramaListCallback
import app.ads.DramaListHelper
import app.ads.ListCallback
import app.ads.MainTab
import app.model.ListItem
import app.player.NubiaOaidProvider

import app.applog.AppLogEngine
import app.applog.EventFiller
import app.applog.JsonUtil
import app.applog.LogEvent
import app.applog.LogSession

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.load.resource.bitmap.Downsampler
import app.bitmap.DrawableResource
import app.cache.LockPool
import app.cache.WriteLock
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import com.bumptech.glide.util.Preconditions
import app.db.LogDbHelper
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
import storage.DeviceStore
import app.engine.SourceGenerator
import app.gold.ServiceLocator
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader.LoadData
import app.openid.OpenIdProxy
import app.openid.OpenIdService
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import app.queue.QueueNode
import remote.RemoteCaller
import net.JsonReport
import packages.PackageUtils

import com.apm.insight.g
import com.bumptech.glide.load.data.DataFetcher
import com.bytedance.sdk.nov.api.model.NovStory
import com.kq.bjmfdj.data.GnTheGetViewModel
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.proguard.ah
import com.tencent.bugly.proguard.al
import com.tencent.bugly.proguard.UserInfoSaver

import java.io.IOException
import java.security.MessageDigest
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference


import org.json.JSONObject

/**
 * Multi-purpose holder: [type] selects which of the implemented callbacks is in use
 * and what [primary] and [secondary] hold.
 */
class TypedHolder(val type: Int, var primary: Any?, var secondary: Any?) : RemoteCaller, ah, DataFetcher.DataCallback<Any>, DramaListCallback, Downsampler.DecodeCallbacks, ListCallback, JsonReport {

    /**
     * Fills both fields from the companion helpers. For 12 that is a HashMap and LockPool(0), the
     * shape releaseLock casts to, and for 22 an AtomicReference and an ArrayMap. Any other type
     * gets two empty LinkedLists, the shape drainPending expects in primary.
     */
    constructor(type: Int) : this(type, initialPrimary(type), initialSecondary(type))

    /**
     * flag is ignored and both fields start null. getInstance relies on this: a null primary makes
     * isRecorded open the database on first use, and enqueue sees an empty queue.
     */
    constructor(type: Int, flag: Boolean) : this(type, null, null)

    /**
     * Builds a type 3 holder whose primary is a Handler on the main looper and whose secondary is
     * the given task.
     */
    constructor(checkTask: CheckTask) : this(3, Handler(Looper.getMainLooper()), checkTask)

    /**
     * Takes secondary before primary, the reverse of the primary constructor. flag is ignored.
     */
    constructor(secondary: Any?, primary: Any?, type: Int, flag: Boolean) : this(type, primary, secondary)

    @Throws(RemoteException::class)
    override fun readOaidFromService(service: Any?): Any? {
        val ctx = primary as Context
        val openID = service as OpenIdService?
        var openIdResult: String? = null
        if (openID != null) {
            val signatures: Array<Signature>? = try {
                val packageInfo = PackageUtils.getPackageInfo(ctx, ctx.packageName, PackageManager.GET_SIGNATURES)
                packageInfo?.signatures
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // SHA1 fingerprint of the signing certificate as lowercase hex
            val certificate: String? = if (signatures != null && signatures.size > 0) {
                val bytes = signatures[0].toByteArray()
                try {
                    val md: MessageDigest? = MessageDigest.getInstance("SHA1")
                    if (md != null) {
                        val digest = md.digest(bytes)
                        val sb = StringBuilder()
                        for (v in digest) {
                            // Masking with 255 makes the byte unsigned, and or 256 forces three
                            // hex digits, so substring(1, 3) always yields two. For example byte
                            // -1 gives 0x1ff and "ff", and byte 10 gives 0x10a and "0a".
                            val str = Integer.toHexString(v.toInt() and 255 or 256)
                            sb.append(str.substring(1, 3))
                        }
                        sb.toString()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else null
            // A null or empty fingerprint skips the remote call, so the method returns null.
            if (!TextUtils.isEmpty(certificate)) {
                val packageName = ctx.packageName
                val proxy = openID as OpenIdProxy
                // Both parcels come from the parcel pool and are recycled in the finally block,
                // even when transact or readException throws.
                val _data = Parcel.obtain()
                val _reply = Parcel.obtain()
                try {
                    // This interface token must match the descriptor queried in asInterface,
                    // or the remote side will reject the call.
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID")
                    // The remote side reads the arguments in the order written: package name,
                    // certificate fingerprint, then the fixed third string.
                    _data.writeString(packageName)
                    _data.writeString(certificate)
                    _data.writeString("OUID")
                    // Flags 0 make this a blocking two-way call, so _reply is filled when transact
                    // returns. The call goes through proxy.remote, which asInterface sets.
                    proxy.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0)
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    _reply.readException()
                    openIdResult = _reply.readString()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }
        }
        return openIdResult
    }

    /**
     * A null binder gives null. An in-process implementation found under the same descriptor is
     * returned as is. Any other binder is wrapped in a new proxy whose remote field holds it.
     */
    override fun asInterface(binder: IBinder?): Any? {
        val openID: OpenIdService?
        if (binder == null) {
            openID = null
        } else {
            val queryLocalInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID")
            openID = if (queryLocalInterface != null && queryLocalInterface is OpenIdService) {
                queryLocalInterface
            } else {
                val openIDProxy = OpenIdProxy()
                openIDProxy.remote = binder
                openIDProxy
            }
        }
        return openID
    }

    /**
     * Posts the list, which may be null, to the holder that the view model in primary returns for
     * the key string in secondary.
     */
    override fun onDramas(items: ArrayList<*>?) {
        (this.primary as GnTheGetViewModel).listLiveData(this.secondary as String).postValue(items as ArrayList<Any>?)
    }

    /**
     * On success, every bean in primary gets the same timestamp and is saved one by one with
     * secondary. Failure and the response text are ignored.
     */
    override fun a(isSuccess: Boolean, response: String?) {
        if (isSuccess) {
            al.c("[UserInfo] Successfully uploaded user info.")

            val currentTime = System.currentTimeMillis()
            val infoList = primary as MutableList<UserInfoBean>
            for (info in infoList) {
                info.f = currentTime
                UserInfoSaver.save(secondary as com.tencent.bugly.proguard.r, info, true)
            }
        }
    }

    /**
     * Tries sources in order: primary, then secondary, then a value fetched through g, then the
     * stored uuid file. Empty and "0" count as missing. For example, primary "0" and secondary
     * "abc" return "abc" and change no field.
     */
    fun resolveId(): String? {
        var idResult = primary as String?
        if (TextUtils.isEmpty(idResult) || "0" == idResult) {
            val secondaryId = secondary as String?
            if (!TextUtils.isEmpty(secondaryId) && "0" != secondaryId) {
                idResult = secondaryId
            } else {
                val deviceId = g.a().L()
                // Overwrites primary even when the fetched value is empty or "0", so a later call
                // falls through to secondary.
                primary = deviceId
                if (TextUtils.isEmpty(deviceId) || "0" == primary) {
                    val idStore = DeviceStore.getInstance()
                    var storedId: String? = "0"
                    try {
                        // A failed read is swallowed and leaves "0". That value, like any stored
                        // one, is cached in secondary and returned.
                        storedId = ServiceLocator.readFile(idStore.uuidFile.absolutePath)
                    } catch (t: Throwable) {
                    }
                    this.secondary = storedId
                    idResult = storedId
                } else {
                    idResult = primary as String?
                }
            }
        }
        return idResult
    }

    /**
     * Reports the failure only if the generator's current loadData is this exact instance. A
     * callback left over from an earlier load does nothing.
     */
    override fun onLoadFailed(e: Exception) {
        val generator = secondary as SourceGenerator
        val current = primary as LoadData<*>
        val loadData = generator.loadData
        if (loadData != null && loadData === current) {
            generator.callback.onFetchFailed(generator.originalKey, e, current.fetcher, current.fetcher.dataSource)
        }
    }

    /**
     * Any failure opening the database is reported and leaves secondary unchanged, but primary is
     * still set, so isRecorded will not retry the open.
     */
    @Synchronized
    fun initDatabase(ctx: Context) {
        try {
            secondary = LogDbHelper(ctx, "npth_log.db", null, 1, 1).writableDatabase
        } catch (t: Throwable) {
            ErrorReporter.report(t)
        }

        primary = NubiaOaidProvider(15)
    }

    @Throws(IOException::class)
    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap?) {
        // If the wrapped stream recorded an exception during decoding, the bitmap goes back to the
        // pool before the exception is rethrown.
        val exception = (secondary as ExceptionPassthroughInputStream).exception
        if (exception != null) {
            if (bitmap != null)
                pool.put(bitmap)
            throw exception
        }
    }

    /**
     * For type 17 each story is converted through the helper in secondary and the new list goes to
     * the callback in primary. Other types update the fragment in primary.
     */
    override fun onLoaded(dramas: List<*>) {
        when(this.type) {
            17 -> {
                val items = ArrayList<Any>()
                for (story in dramas as List<NovStory>) {
                    items.add(DramaListHelper.storyToListItem(this.secondary as DramaListHelper, story))
                }
                (primary as ListCallback).onLoaded(items)
            }
            else -> {
                val continuePageFragment = primary as ContinuePageFragment
                val mainTab = secondary as MainTab
                // The empty-state view changes only when the fragment's current tab is the same
                // instance this holder was built with.
                if (dramas.isEmpty() && continuePageFragment.adapter.items.isEmpty()) {
                    if (continuePageFragment.currentType === mainTab) {
                        continuePageFragment.updateEmptyState(true)
                    }
                } else if (!dramas.isEmpty()) {
                    if (continuePageFragment.currentType === mainTab) {
                        continuePageFragment.updateEmptyState(false)
                    }
                    val adapter = continuePageFragment.adapter
                    if (!dramas.isEmpty()) {
                        val oldSize = adapter.items.size
                        adapter.items.addAll(dramas as List<ListItem>)
                        // Notifies only the appended range. With 5 existing items and 3 new ones
                        // this is notifyItemRangeInserted(5, 3).
                        adapter.notifyItemRangeInserted(oldSize, dramas.size)
                    }
                }
                // Runs for every result, including an empty one when the adapter already has
                // items, so the hook fires and loading is cleared after each page.
                val onLoaded = continuePageFragment.onLoaded
                if (onLoaded != null) {
                    onLoaded()
                }
                continuePageFragment.loading = false
            }
        }

    }

    /**
     * Applies the same identity check as onLoadFailed. Non-null data that the disk cache strategy
     * accepts for its source is kept on the generator and handed back through reschedule. Anything
     * else, including null data, goes straight to onFetchReady.
     */
    override fun onDataReady(data: Any?) {
        val generator = secondary as SourceGenerator
        val current = primary as LoadData<*>
        val loadData = generator.loadData
        if (loadData != null && loadData === current) {
            val diskCacheStrategy = generator.helper.diskCacheStrategy
            if (data != null && diskCacheStrategy.isDataCacheable(current.fetcher.dataSource)) {
                generator.dataToCache = data
                generator.callback.reschedule(2)
            } else {
                generator.callback.onFetchReady(current.sourceKey, data, current.fetcher, current.fetcher.dataSource, generator.originalKey)
            }
        }
    }

    /**
     * Holds the list's monitor while copying and clearing, so an event added under the same lock
     * is never lost between the loop and clear(). Events are filled and appended in list order.
     */
    fun drainPending(events: ArrayList<Any?>, session: LogSession, filler: EventFiller) {
        val linkedList = primary as LinkedList<LogEvent?>
        synchronized(linkedList) {
            for (event in linkedList) {
                filler.fill(session, event, events)
                events.add(event)
            }
            linkedList.clear()
        }
    }

    @Synchronized
    fun isRecorded(log: String?): Boolean {
        // Opens the database on first use with g.a as the context. initDatabase locks the same
        // monitor, which is reentrant here.
        if (primary == null) {
            initDatabase(g.a)
        }

        val provider = primary as NubiaOaidProvider?
        if (provider != null)
            return provider.hasDuplicateLog(secondary as SQLiteDatabase?, log)

        return false
    }

    override fun onObtainBounds() {
        val stream = primary as RecyclableBufferedInputStream
        // Raises the mark limit while holding the stream's own monitor.
        synchronized(stream) {
            stream.fixMarkLimit()
        }
    }

    /**
     * Type 4 returns a copy of primary with appId added. Every other type returns {appId, config:
     * copy of primary}. The put calls only touch the new objects, and a failing put is swallowed,
     * so a key can be missing from the result.
     */
    override fun toJson(): JSONObject? {
        when(type) {
            4 -> {
                val obj = JSONObject()
                JsonUtil.copyInto(primary as JSONObject, obj)
                try {
                    obj.put("appId", (secondary as AppLogEngine).config.appId)
                } catch (t: Throwable) {
                }
                return obj
            }
            else -> {
                val result = JSONObject()
                val configObj = JSONObject()
                JsonUtil.copyInto(primary as JSONObject, configObj)
                try {
                    result.put("appId", (secondary as AppLogEngine).config.appId)
                    result.put("config", configObj)
                } catch (t: Throwable) {
                }
                return result
            }
        }
    }

    /**
     * primary is the head and secondary the tail, and the two must be null or non-null together.
     * Enqueuing null after the first node leaves the tail null with the head still set, so the
     * next enqueue throws.
     */
    @Synchronized
    fun enqueue(node: QueueNode?) {
        val tail = secondary as QueueNode?
        if (tail != null) {
            tail.next = node
            secondary = node
        } else {
            if (primary != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            secondary = node
            primary = node
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Returns null at once when the queue is empty, without waiting. Clearing the tail when the
     * last node leaves keeps head and tail consistent. The removed node's next link is left as it
     * was.
     */
    @Synchronized
    fun dequeue(): QueueNode? {
        val head = primary as QueueNode?
        if (head != null) {
            primary = head.next
            if (primary == null) {
                secondary = null
            }
        }
        return head
    }

    /**
     * For non-17 types the message is dropped, only the loading flag is cleared, and the
     * fragment's onLoaded hook does not run.
     */
    override fun onError(message: String) {
        when(this.type) {
            17 -> {
                (primary as ListCallback).onError(message)
            }
            else -> {
                (this.primary as ContinuePageFragment).loading = false
            }
        }
    }

    /**
     * Counts down the interested threads for key under this holder's monitor. For example, a count
     * of 2 drops to 1 and the entry stays, while a count of 1 drops to 0 and the entry is removed.
     * A missing key fails in checkNotNull.
     */
    fun releaseLock(key: String?) {
        var lockEntry: WriteLock
        synchronized(this) {
            val entry = (primary as HashMap<String?, Any?>)[key]
            Preconditions.checkNotNull(entry, "Argument must not be null")
            lockEntry = entry as WriteLock
            val held = lockEntry.interestedThreads
            if (held < 1)
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: $key, interestedThreads: ${lockEntry.interestedThreads}")
            lockEntry.interestedThreads = held - 1
            if (lockEntry.interestedThreads == 0) {
                val removed = (primary as HashMap<String?, Any?>).remove(key) as WriteLock

                // Compares the removed entry with the one just decremented, so a mapping that
                // changed inside the monitor is detected.
                if (removed != lockEntry)
                    throw IllegalStateException("Removed the wrong lock, expected to remove: $lockEntry, but actually removed: $removed, safeKey: $key")
                val lockPool = secondary as LockPool

                synchronized(lockPool.locks) {
                    // Holds at most 10 spare locks in the pool. Any further lock is dropped.
                    if (lockPool.locks.size < 10)
                        lockPool.locks.offer(removed)
                }
            }
        }
        // Unlocks only after the bookkeeping and outside the holder's monitor.
        lockEntry.lock.unlock()
    }

    companion object {

        /**
         * Volatile, so the unlocked first read in getInstance sees a fully published holder.
         */
        @Volatile
        @JvmField
        var instance: TypedHolder? = null

        private fun initialPrimary(type: Int) = when(type) {
            12 -> HashMap<Any, Any?>()
            22 -> AtomicReference<Any>()
            else -> LinkedList<Any?>()
        }

        private fun initialSecondary(type: Int) = when(type) {
            12 -> LockPool(0)
            22 -> ArrayMap<Any, Any?>()
            else -> LinkedList<Any?>()
        }

        @JvmStatic
        fun getInstance(): TypedHolder {
            return instance ?: synchronized(TypedHolder::class.java) {
                instance ?: TypedHolder(0, false).also { instance = it }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(source: ImageDecoder.Source, width: Int, height: Int, options: Options): DrawableResource {
            // The header listener gets the requested width, height and options before decoding.
            val drawable = ImageDecoder.decodeDrawable(source, DefaultOnHeaderDecodedListener(width, height, options))

            // Any drawable that is not animated is rejected with an IOException naming it.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            } else {
                return DrawableResource(2, drawable)
            }
        }
    }
}
