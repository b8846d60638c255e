/*
 * Reads device identifiers from several vendor services and also serves as a set of small
 * callbacks and factories, with the constructor's type value choosing the branch in each method
 * that switches on it. For an identifier, asInterface turns a service binder into a local
 * interface or a proxy holding that binder. readOaidFromService then casts its argument to the
 * proxy class that asInterface builds for the same type, so both calls need the same type.
 * getOaidFromProvider instead asks a content provider. The remaining methods cover bitmaps,
 * digests, logging, dialogs, loaders, a trimmed duplicatelog table and screen launches.
 */
package app.player

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Message
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Pair

import analytics.DuplicateLogRecord
import analytics.IdSupplier
import common.OaidResult

import app.holder.AppHolder

import bitmap.BitmapCache

import cachekey.DigestHolder

import com.bytertc.volcbaselog.VolcBaseLogNative
import com.kq.bjmfdj.gnsdk.GnDJPlayActivity
import com.kq.bjmfdj.ui.setting.web.WebActivity
import com.ss.ttvideoengine.utils.TTVideoEngineLogListener

import console.LevelLogger

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.Downsampler

import deviceid.DeviceIdServiceProxy
import deviceid.DeviceidProxy
import deviceid.DidProxy
import deviceid.IDeviceIdService
import deviceid.IDeviceidInterface
import deviceid.IDidAidlInterface
import deviceid.IMsaIdInterface
import deviceid.IOAIDInterface
import deviceid.IOpenDeviceIdentifierService
import deviceid.MsaIdProxy
import deviceid.OAIDProxy
import deviceid.OpenDeviceIdentifierProxy

import dialog.DialogClickListener

import app.ads.ResultCallback

import errors.ErrorReporter

import com.bumptech.glide.util.pool.FactoryPools

import repository.GoldTaskRepository
import repository.ViewModelHolder

import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.logging.Level

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import loader.LoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.UrlLoader

import logging.LogManager

import messaging.MessageHolder

import remote.RemoteCaller

import rtclog.LogChannel

import app.gold.ServiceLocator

import support.SupportChecker

import utils.ActivityStarter
import utils.IntentHelper

/**
 * Several small implementations share this class; [type] selects which behaviour runs.
 */
open class NubiaOaidProvider(val type: Int) :
    IdSupplier,
    RemoteCaller,
    LevelLogger,
    BitmapCache,
    FactoryPools.Factory<DigestHolder>,
    TTVideoEngineLogListener,
    Downsampler.DecodeCallbacks,
    LoaderFactory,
    SupportChecker,
    DialogClickListener,
    ResultCallback {

    /**
     * A null binder gives null in every branch. queryLocalInterface returns the service's own
     * object when it runs in this process; otherwise the binder is wrapped in a proxy. Any type
     * without its own branch, 4 included, uses the last descriptor.
     */
    override fun asInterface(binder: IBinder?): Any? = when (type) {
        0 -> binder?.let {
            it.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface") as? IDidAidlInterface
                ?: DidProxy().apply { remote = it }
        }
        1 -> binder?.let {
            it.queryLocalInterface("com.bun.lib.MsaIdInterface") as? IMsaIdInterface
                ?: MsaIdProxy().apply { remote = it }
        }
        2 -> binder?.let {
            it.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService") as? IOpenDeviceIdentifierService
                ?: OpenDeviceIdentifierProxy().apply { remote = it }
        }
        3 -> binder?.let {
            it.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface") as? IDeviceidInterface
                ?: DeviceidProxy().apply { remote = it }
        }
        5 -> binder?.let {
            it.queryLocalInterface("com.qiku.id.IOAIDInterface") as? IOAIDInterface
                ?: OAIDProxy().apply { remote = it }
        }
        else -> binder?.let {
            it.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService") as? IDeviceIdService
                ?: DeviceIdServiceProxy().apply { remote = it }
        }
    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun isSupported(context: Context): Boolean = AppHolder.isNubiaIdentityInstalled(context)

    override fun recycleBitmap(bitmap: Bitmap) = bitmap.recycle()

    /**
     * FactoryPools calls this when its pool has no free holder, and each holder gets a new SHA-256
     * MessageDigest. The checked NoSuchAlgorithmException is rethrown unchecked because create()
     * declares no exceptions.
     */
    override fun create(): DigestHolder = try {
        DigestHolder(MessageDigest.getInstance("SHA-256"))
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException(e)
    }

    /**
     * The level argument 1 and the channel from LogChannel.id are passed through unchanged.
     */
    override fun consoleLog(message: String) {
        VolcBaseLogNative.writeLogContent(LogChannel.id, 1, message)
    }

    /**
     * Each branch writes the interface token, sends a synchronous transaction (flags 0) with no
     * arguments, and lets readException rethrow any error the service wrote before the reply is
     * read. The finally blocks recycle both parcels even when transact or readException throws, so
     * a RemoteException still reaches the caller. Types 0, 1, 2, 3 and 5 cast to a nullable proxy
     * and return null for a null service. The last branch casts to a non-null type, so a null
     * service there throws.
     */
    @Throws(RemoteException::class)
    override fun readOaidFromService(service: Any?): Any? = when (type) {
        0 -> {
            (service as DidProxy?)?.let { did ->
                Parcel.obtain().let { data ->
                    Parcel.obtain().let { reply ->
                        try {
                            data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface")
                            did.remote.transact(3, data, reply, 0)
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                }
            }
        }
        1 -> {
            (service as MsaIdProxy?)?.let { msaId ->
                Parcel.obtain().let { data ->
                    Parcel.obtain().let { reply ->
                        try {
                            data.writeInterfaceToken("com.bun.lib.MsaIdInterface")
                            msaId.remote.transact(1, data, reply, 0)
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                }
            }
        }
        2 -> {
            (service as OpenDeviceIdentifierProxy?)?.let { proxy ->
                val iBinder = proxy.remote
                // Type 2 makes two round trips on the same binder, each with its own pair of
                // parcels. The first reads a string, and the second reads an int that becomes true
                // for any non-zero value.
                val id = Parcel.obtain().let { data ->
                    Parcel.obtain().let { reply ->
                        try {
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                            iBinder.transact(1, data, reply, 0)
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                }
                val flag = Parcel.obtain().let { data2 ->
                    Parcel.obtain().let { reply2 ->
                        try {
                            data2.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                            iBinder.transact(2, data2, reply2, 0)
                            reply2.readException()
                            reply2.readInt() != 0
                        } finally {
                            reply2.recycle()
                            data2.recycle()
                        }
                    }
                }
                // This branch returns an android.util.Pair of the string and the flag, while every
                // other branch returns a String?, so callers must check what they get.
                Pair(id, flag)
            }
        }
        3 -> {
            (service as DeviceidProxy?)?.let { proxy ->
                Parcel.obtain().let { data ->
                    Parcel.obtain().let { reply ->
                        try {
                            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface")
                            proxy.remote.transact(1, data, reply, 0)
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                }
            }
        }
        5 -> {
            (service as OAIDProxy?)?.let { oaid ->
                Parcel.obtain().let { data ->
                    Parcel.obtain().let { reply ->
                        try {
                            data.writeInterfaceToken("com.qiku.id.IOAIDInterface")
                            oaid.remote.transact(3, data, reply, 0)
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                }
            }
        }
        else -> {
            val idservice = service as DeviceIdServiceProxy
            Parcel.obtain().let { data ->
                Parcel.obtain().let { reply ->
                    try {
                        data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService")
                        idservice.remote.transact(1, data, reply, 0)
                        reply.readException()
                        reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                }
            }
        }
    }

    /**
     * The class holds no cached bitmaps, so there is nothing to release here.
     */
    override fun trimMemory(level: Int) {
    }

    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap) {
    }

    override fun createDirtyBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    /**
     * Opens the market intent for this app's own package, and a blank package name does nothing.
     * The activity is started only if MATCH_DEFAULT_ONLY finds an activity for the intent, because
     * startActivity would otherwise throw ActivityNotFoundException.
     */
    override fun onPositiveClick(positive: String) {
        AppHolder.appContext().getPackageName().let { pkg ->
            if (!IntentHelper.isBlank(pkg)) {
                IntentHelper.marketIntent(pkg, true).let { rating ->
                    if (AppHolder.appContext().getPackageManager().queryIntentActivities(rating, PackageManager.MATCH_DEFAULT_ONLY).size > 0) {
                        AppHolder.appContext().startActivity(rating)
                    }
                }
            }
        }
    }

    override fun onNegativeClick(negative: String) {
    }

    /**
     * Plain URL models are handed to whatever GlideUrl-to-InputStream loader the factory builds,
     * so changing that loader also changes how URLs load.
     */
    override fun createModelLoader(multiModelLoaderFactory: MultiModelLoaderFactory): ModelLoader<java.net.URL, InputStream> =
        UrlLoader(multiModelLoaderFactory.build(GlideUrl::class.java, InputStream::class.java))

    /**
     * A missing provider client or a null bundle gives null. A code of 0 gives an OaidResult
     * carrying the id. A missing code reads as -1 and counts as failure. Any other code logs the
     * message when it is non-empty and returns null. A null context throws at context!!, and that
     * exception, like every other one here, is logged and turned into null.
     */
    override fun getOaidFromProvider(context: Context?): OaidResult? {
        val uri = Uri.parse("content://cn.nubia.identity/identity")
        return try {
            val client = context!!.contentResolver.acquireContentProviderClient(uri) ?: return null
            // The client is closed before the bundle is read, also when call throws.
            val bundle = try { client.call("getOAID", null, null) } finally { client.close() }
            if (bundle == null) return null
            if (bundle.getInt("code", -1) == 0) {
                OaidResult(1).apply {
                    this.oaid = bundle.getString("id")
                }
            } else {
                bundle.getString("message").let {
                    if (!TextUtils.isEmpty(it)) {
                        LogManager.get().logMessage(1, null, it)
                    }
                    null
                }
            }
        } catch (t: Exception) {
            LogManager.get().logThrowable(1, t, "getOaid failed")
            null
        }
    }

    override fun getName(): String = "Nubia"

    /**
     * API 29 or newer passes; the context is not read.
     */
    override fun isAboveAndroid9(context: Context?): Boolean = Build.VERSION.SDK_INT > 28

    override fun onObtainBounds() {
    }

    override fun logError(level: Level, message: String, throwable: Throwable) {
        println("[$level] $message")
        throwable.printStackTrace(System.out)
    }

    /**
     * For types 25 to 27 the cast is the only step, so only a null or non-Boolean result has any
     * effect, and it throws. Other types refresh GoldTaskRepository only when the result is true.
     */
    override fun onResult(result: Any?) {
        when (type) {
            25 -> {
                result as Boolean
            }
            26 -> {
                result as Boolean
            }
            27 -> {
                result as Boolean
            }
            else -> {
                if (result as Boolean) {
                    GoldTaskRepository.refresh(ViewModelHolder.viewModel)
                }
            }
        }
    }

    override fun logConsole(level: Level, message: String) = println("[$level] $message")

    override fun clear() {
    }

    /**
     * When a row with the same path already exists, the method returns before both the insert and
     * the trim. An insert error is reported and not thrown, so the trim still runs.
     */
    fun saveDuplicateLog(db: SQLiteDatabase?, log: DuplicateLogRecord) {
        if (hasDuplicateLog(db, log.path)) return
        if (db != null) {
            try {
                db.insert(
                    "duplicatelog",
                    null,
                    ContentValues().apply {
                        put("path", log.path)
                        put("insert_time", log.insertTime)
                    }
                )
            } catch (t: Throwable) {
                ErrorReporter.report(t)
            }
        }
        // Keep only the newest entries
        try {
            // Rows are ranked newest first. The offset spares the first 500, and the limit deletes
            // at most the next 1000. With 700 rows, ranks 501 to 700 go. With 1800 rows, ranks 501
            // to 1500 go and the 300 oldest stay.
            db!!.execSQL("delete from duplicatelog where _id in (select _id from duplicatelog order by insert_time desc limit 1000 offset 500)")
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * A null db, or a null or empty path, counts as not logged. A query error is reported and
     * counted as zero matches, so saveDuplicateLog then inserts.
     */
    fun hasDuplicateLog(db: SQLiteDatabase?, path: String?): Boolean {
        if (db == null || TextUtils.isEmpty(path)) return false
        val count = try {
            db.query(
                "duplicatelog",
                null,
                "path=?",
                arrayOf(path!!),
                null,
                null,
                null,
            ).let { cursor ->
                val rows = cursor.count
                cursor.close()
                rows
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t)
            0
        }
        return count > 0
    }

    /**
     * Compares the message's callback to the given Runnable with equals. For type 23 the argument
     * is a MessageHolder, and a null holder or null inner message gives false. Other types treat
     * it as an android.os.Message, and null gives false.
     */
    fun hasCallback(callback: Runnable, message: Any?): Boolean = when (type) {
        23 -> {
            (message as MessageHolder?).let { e ->
                e != null && e.message != null && callback == e.message!!.callback
            }
        }
        else -> {
            (message as Message?) != null && callback == (message as Message).callback
        }
    }

    companion object {
        @JvmStatic
        fun startWebActivity(context: Context, type: String?, title: String = "") {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The url extra is
            // always an empty string, and title defaults to an empty one.
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("url", "")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        @JvmStatic
        fun startDjPlay(context: Context, id: Long, index: Int = 1, duration: Long = 0L) {
            // Id 0, or a drama SDK that is not ready yet, starts nothing.
            if (id == 0L) return
            if (!ServiceLocator.sdkManager().dramaManager.isDramaSdkReady()) return
            // The context only builds the intent, and ActivityStarter launches it.
            ActivityStarter.startActivity(Intent(context, GnDJPlayActivity::class.java).apply {
                putExtra("DJFlag_id", id)
                putExtra("DJFlag_Index", index)
                putExtra("DJFlag_Duration", duration)
            })
        }
    }
}
