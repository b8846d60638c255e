/*
 * Exercises each vendor's OAID path against VendorIdProvider and VendorIdBinder. Provider reads
 * are checked before and after the provider is registered under each vendor's authority. Binder
 * reads are checked through each NubiaOaidProvider mode and the Heytap TypedHolder. The probe test
 * checks that IdSourceTask answers are cached while two fresh checks look again. Every expected id
 * is VendorIds.id(ctx, "oaid").
 */
package oaid

import android.content.pm.*
import android.os.Bundle
import android.util.Pair
import app.ads.CallbackRouter
import app.player.NubiaOaidProvider
import app.support.TypedHolder
import java.util.UUID
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import vendor.oaid.*

/** Vendor OAID reads from the stand-in providers and id services; the cached probes. */
@RunWith(RobolectricTestRunner::class)
class OaidTest {
    private val ctx = RuntimeEnvironment.getApplication()
    // A getter, so each use calls VendorIds.id again. The asserts rely on it answering the same
    // each time.
    private val id get() = VendorIds.id(ctx, "oaid")
    private val nubia = NubiaOaidProvider(0)

    @Test
    fun providersGiveTheirId() {
        // no provider: null cursor, no client
        assertEquals(listOf(null, null, null), listOf(VivoIdProvider().getOaid(ctx).oaid, CallbackRouter().getOaid(ctx), nubia.getOaidFromProvider(ctx)))
        for (a in listOf("com.vivo.vms.IdProvider", "com.meizu.flyme.openidsdk", "cn.nubia.identity"))
            // Registers one provider instance per authority through Robolectric's content provider
            // builder.
            Robolectric.buildContentProvider(VendorIdProvider::class.java).create(ProviderInfo().apply { authority = a })
        assertEquals(listOf(id, id, id), listOf(VivoIdProvider().getOaid(ctx).oaid, CallbackRouter().getOaid(ctx)!!.oaid, nubia.getOaidFromProvider(ctx)!!.oaid))
        // Replaces Nubia's provider with one whose call answers code 3 and no id.
        // getOaidFromProvider is then expected to give null.
        ShadowContentResolver.registerProviderInternal("cn.nubia.identity", object : VendorIdProvider() {
            override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putInt("code", 3); putString("message", "limited") }
        })
        assertNull(nubia.getOaidFromProvider(ctx))
    }

    @Test
    fun bindersGiveTheirId() {
        val b = VendorIdBinder(ctx)
        // Modes 0, 1, 3, 5 and 6 are expected to return the plain id. Mode 2 is expected to return
        // a Pair of the id and false.
        for (t in listOf(0, 1, 3, 5, 6)) NubiaOaidProvider(t).run { assertEquals(id, readOaidFromService(asInterface(b))) }
        NubiaOaidProvider(2).run { assertEquals(Pair(id, false), readOaidFromService(asInterface(b))) }
        // Heytap: no signing certificate, no call
        val heytap = TypedHolder(0, ctx, null)
        assertNull(heytap.readOaidFromService(heytap.asInterface(b)))
        // Giving the app's package a signature lets the Heytap read go ahead. The expected result
        // is the name UUID of id + package name + "OUID".
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).signatures = arrayOf(Signature("0a1b"))
        assertEquals(UUID.nameUUIDFromBytes((id + ctx.packageName + "OUID").toByteArray()).toString(), heytap.readOaidFromService(heytap.asInterface(b)))
    }

    @Test
    fun probesCacheTheirAnswer() {
        val prefs = ctx.getSharedPreferences("ids", 0)
        val cdid = IdSourceTask(0)
        val v = cdid.get(prefs)
        assertEquals(v, prefs.getString("cdid", null))
        prefs.edit().clear().commit()
        // get(prefs) stored its answer under cdid. Clearing the prefs does not change what the
        // same task answers.
        assertEquals(v, cdid.get(prefs))
        // hwid, Meizu provider, Heytap version, Vivo flag: cached; then a fresh Meizu probe and Nubia's check
        val probes = listOf(IdSourceTask(2), IdSourceTask(3), IdSourceTask(9))
        val vivo = IdSourceTask(4)
        // Six answers: three IdSourceTask probes, the Vivo flag, a CallbackRouter check over a new
        // IdSourceTask(3), and Nubia's isSupported.
        fun answers() = probes.map { it.get(ctx) } + vivo.get() + CallbackRouter(7, IdSourceTask(3)).isSupported(ctx) + nubia.isSupported(ctx)
        assertEquals(List(6) { false }, answers())
        val pm = shadowOf(ctx.packageManager)
        for (p in listOf("com.huawei.hwid", "com.heytap.openid")) pm.installPackage(PackageInfo().apply { packageName = p; longVersionCode = 1 })
        for (a in listOf("com.meizu.flyme.openidsdk", "cn.nubia.identity"))
            pm.addOrUpdateProvider(ProviderInfo().apply { authority = a; packageName = a; name = "P"; applicationInfo = ctx.applicationInfo })
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1")
        // After the packages, providers and property are added, the first four answers stay false
        // because they were cached. The two checks that look again now see the providers. New
        // IdSourceTask instances on the next line all answer true.
        assertEquals(listOf(false, false, false, false, true, true), answers())
        assertEquals(List(4) { true }, listOf(2, 3, 9).map { IdSourceTask(it).get(ctx) } + IdSourceTask(4).get())
    }
}
