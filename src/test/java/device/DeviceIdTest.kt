/*
 * Covers device identity. fresh() clears DeviceInfoProvider's cached UUID and id, so each call
 * derives the id again. The chain test links an account-backed AccountStore to a plain one through
 * next, and resolves keys with WelfareCallback and TaskCallback. The last test derives the APM
 * device id from the UUID and checks log flushing and the update reset.
 */
package device

import android.accounts.*
import android.provider.Settings.Secure
import app.account.AccountStore
import app.ads.TaskCallback
import app.gold.WelfareCallback
import app.support.TypedHolder
import com.apm.insight.g
import java.io.File
import java.util.UUID
import kotlin.math.abs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import storage.DeviceStore
import update.UpdateManager

/** The device UUID, the id store chain, the APM device id and log flush. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {
    private val ctx = RuntimeEnvironment.getApplication()

    private fun fresh(): String {
        DeviceInfoProvider.cachedUuid = null
        DeviceInfoProvider.cachedDeviceId = ""
        return DeviceInfoProvider.getOrCreateDeviceId(ctx)
    }

    @Test
    fun uuidSurvivesANewInstance() {
        Secure.putString(ctx.contentResolver, Secure.ANDROID_ID, "a1")
        val file = DeviceStore.getInstance().uuidFile.apply { delete() }
        // Worked: the id is the name UUID of ANDROID_ID "a1". After ANDROID_ID becomes "a2" the
        // same id comes back, so the file is read first. Deleting the file gives a new id. An
        // unparsable file falls back to the UUID of "a2".
        val id = fresh()
        assertEquals(UUID.nameUUIDFromBytes("a1".toByteArray()).toString(), id)
        Secure.putString(ctx.contentResolver, Secure.ANDROID_ID, "a2")
        assertEquals(id, fresh())
        file.delete()
        assertNotEquals(id, fresh())
        // a malformed file makes the UUID anew
        file.writeText("x")
        assertEquals(UUID.nameUUIDFromBytes("a2".toByteArray()).toString(), fresh())
    }

    @Test
    fun chainRecoversALostId() {
        val acc = Account("u", "t").also { AccountManager.get(ctx).addAccountExplicitly(it, null, null) }
        val top = AccountStore(ctx).apply { account = acc }
        val mem = AccountStore(ctx).also { top.next = it }
        // Reads a key from both stores: the account's user data, then the in-memory store.
        fun ids(k: String) = listOf(AccountManager.get(ctx).getUserData(acc, k), mem.getValue(k))
        mem.setValue("device_id", "D1")
        // the account lost it: the chain gives it back and refills the account
        assertEquals("D1", WelfareCallback(0, null).resolve("", "device_id", top))
        assertEquals(listOf("D1", "D1"), ids("device_id"))
        // A non-empty argument wins and is written to both stores, replacing D1.
        assertEquals("D2", WelfareCallback(0, null).resolve("D2", "device_id", top))
        assertEquals(listOf("D2", "D2"), ids("device_id"))
        // Clearing on the top store is expected to clear the next store too.
        top.clearDeviceId()
        assertEquals(listOf(null, null), ids("device_id"))
        // empty stores keep the empty id
        assertEquals("", TaskCallback(0).resolve("", "clientudid", top))
        assertEquals("C", TaskCallback(0).resolve("C", "clientudid", top))
        assertEquals(listOf("C", "C"), ids("clientudid"))
        // a null value clears the key of a store without an account
        mem.setValue("clientudid", null)
        assertNull(mem.getValue("clientudid"))
    }

    @Test
    fun apmDeviceIdAndFlush() {
        val u = UUID.fromString(fresh())
        g.init(ctx, "A7", DeviceInfoProvider(ctx), "", "")
        // Worked: the two 64-bit halves of the UUID are XORed and the absolute value is taken, as
        // a decimal string. abs of Long.MIN_VALUE stays negative, so in that one case the string
        // keeps a minus sign.
        val did = abs(u.mostSignificantBits xor u.leastSignificantBits).toString()
        assertEquals(did, DeviceInfoProvider(0).getDeviceId())
        // Expected: "0" with an empty second gives the device id. Otherwise the first value that
        // is not "0" is used, P and then S.
        assertEquals(listOf(did, "P", "S"), listOf(TypedHolder(0, "0", "").resolveId(), TypedHolder(0, "P", "S").resolveId(), TypedHolder(0, "0", "S").resolveId()))
        DeviceInfoProvider(0).flushLog("A7")
        DeviceInfoProvider(0).flushLog(null)
        val log = File(ctx.filesDir, "apm_log/A7.log")
        // Polls up to 100 times at 20 ms, two seconds in all, for the log file to appear.
        repeat(100) { if (!log.exists()) Thread.sleep(20) }
        assertTrue(log.exists())
        UpdateManager.updating = true
        // Expected to clear the static UpdateManager.updating flag that was set just before.
        DeviceInfoProvider(7).resetUpdateState()
        assertFalse(UpdateManager.updating)
    }
}
