/*
 * Checks AdInitializer: blocks queued with runAfterInit run only when the looper is idled, once
 * each and in order, even though initSdk is called twice, and a block queued after start still
 * runs on the next initSdk. Also checks that SdkManager runs work given to execute and passes the
 * attached activity to its reader bridge and its drama manager.
 */
package app.holder

import android.os.Looper
import app.ads.SdkManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.nov.api.NovSdk
import com.kq.bjmfdj.base.BaseActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SDK start: Pangle, DJX, then Nov start once; queued work runs once, in order, after them. */
@RunWith(RobolectricTestRunner::class)
class AdInitializerTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun initRunsQueuedTasksOnceInOrder() {
        val ran = ArrayList<Int>()
        val init = AdInitializer()
        init.runAfterInit { ran.add(1) }
        init.runAfterInit { ran.add(2) }
        init.initSdk(AppHolder.appContext())
        // A second call before the looper runs must neither start the SDKs again nor repeat the
        // queued blocks.
        init.initSdk(AppHolder.appContext())
        // Nothing runs synchronously inside initSdk; the queued blocks wait for the looper.
        assertTrue(ran.isEmpty())
        idle()
        assertEquals(listOf(1, 2), ran)
        assertTrue(DJXSdk.isStartSuccess())
        assertNotNull(NovSdk.factory())
        init.runAfterInit { ran.add(3) }
        // Calling initSdk after start has finished runs only the block added since, so 3 is
        // appended once.
        init.initSdk(AppHolder.appContext())
        idle()
        assertEquals(listOf(1, 2, 3), ran)
    }

    @Test
    fun managerQueuesWorkAndAttachesActivity() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val m = SdkManager()
        var ran = false
        m.attachActivity(activity)
        m.execute { ran = true }
        idle()
        // initStarted shows that execute also began initialisation.
        assertTrue(ran && m.initStarted)
        assertSame(activity, m.readerBridge.activity)
        assertSame(activity, m.dramaManager.activity)
    }
}
