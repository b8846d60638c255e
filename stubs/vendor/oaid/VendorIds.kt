// Stand-in for the vendor OAID providers (Vivo, Meizu, Nubia), id services (ASUS, MSA, Huawei, ZUI, Qiku, Samsung,
// Heytap) and the GAID service: each answers a device id made once and kept in prefs. Registered only by tests/runs.
package vendor.oaid

import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import java.security.MessageDigest
import java.util.UUID

object VendorIds {
    fun id(ctx: Context, key: String): String {
        val p = ctx.getSharedPreferences("vendor_ids", Context.MODE_PRIVATE)
        // A random UUID kept in this app's prefs stands in for the device-wide id the vendor
        // services report, so clearing app data gives a new one.
        return p.getString(key, null) ?: UUID.randomUUID().toString().also { p.edit().putString(key, it).apply() }
    }

    fun sha1(b: ByteArray) = MessageDigest.getInstance("SHA-1").digest(b).joinToString("") { "%02x".format(it) }
}

/** Vivo (path /IdentifierId/OAID), Meizu (selection arg "oaid"): column "value"; Nubia: call("getOAID"). */
open class VendorIdProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val c = MatrixCursor(arrayOf("value"))
        val ok = if (uri.authority == "com.meizu.flyme.openidsdk") args?.firstOrNull() == "oaid" else uri.path == "/IdentifierId/OAID"
        if (ok) c.addRow(arrayOf(VendorIds.id(context!!, "oaid")))
        return c
    }

    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
        if (method == "getOAID") {
            putInt("code", 0)
            putString("id", VendorIds.id(context!!, "oaid"))
        } else {
            putInt("code", -1)
            putString("message", "unknown method $method")
        }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** One binder for every vendor id interface: the interface token picks the vendor, the code the call. */
class VendorIdBinder(private val ctx: Context) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val desc = TOKENS.firstOrNull {
            data.setDataPosition(0)
            try { data.enforceInterface(it); true } catch (e: SecurityException) { false }
        } ?: return super.onTransact(code, data, reply, flags)
        val out = reply!!
        when {
            // Always answers that ad tracking is not limited, whatever the device setting, unlike
            // Huawei's service.
            desc == TOKENS[2] && code == 2 -> out.apply { writeNoException(); writeInt(0) }
            code != (if (desc == TOKENS[0] || desc == TOKENS[4]) 3 else 1) -> return super.onTransact(code, data, reply, flags)
            desc == TOKENS[6] -> {
                val pkg = data.readString()
                val sha1 = data.readString()
                val type = data.readString()
                if (sha1 == null || sha1 != signerSha1(pkg)) out.writeException(SecurityException("signature of $pkg does not match"))
                else out.apply {
                    writeNoException()
                    writeString(UUID.nameUUIDFromBytes((VendorIds.id(ctx, "oaid") + pkg + type).toByteArray()).toString())
                }
            }
            else -> out.apply { writeNoException(); writeString(VendorIds.id(ctx, if (desc == TOKENS[7]) "gaid" else "oaid")) }
        }
        return true
    }

    private fun signerSha1(pkg: String?): String? = try {
        ctx.packageManager.getPackageInfo(pkg!!, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()?.let { VendorIds.sha1(it.toByteArray()) }
    } catch (e: Exception) {
        null
    }

    companion object {
        /** ASUS, MSA, Huawei, ZUI, Qiku, Samsung, Heytap, GAID. */
        val TOKENS = listOf(
            "com.asus.msa.SupplementaryDID.IDidAidlInterface", "com.bun.lib.MsaIdInterface",
            "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", "com.zui.deviceidservice.IDeviceidInterface",
            "com.qiku.id.IOAIDInterface", "com.samsung.android.deviceidservice.IDeviceIdService", "com.heytap.openid.IOpenID",
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
        )
    }
}

/** Hosts [VendorIdBinder] for any bind intent. */
class VendorIdService : Service() {
    override fun onBind(intent: Intent?): IBinder = VendorIdBinder(this)
}
