/*
 * Robolectric tests of sign-in and Alipay binding. They walk MainActivity, TaskActivity's income
 * fragment, the Alipay H5 auth screen and WXEntryActivity, and also check
 * LoginHelper.compareVersion. Sign-in is judged from c.q() fields and Backend's users. Screens are
 * walked by taking each started intent and building its activity. A settle after each test leaves
 * nothing running into the next.
 */
package app.ads

import testutil.settle
import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import android.widget.TextView
import backend.Backend
import com.alipay.sdk.auth.H5OpenAuthActivity
import com.bumptech.glide.c
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.welfare.TaskActivity
import com.sh.hydj.R
import com.sh.hydj.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import dialog.TipDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import repository.ViewModelHolder
import java.lang.ref.WeakReference

/** Sign-in and binding: with no WeChat, Alipay's H5 page (the stand-in grants at once) answers. */
@RunWith(RobolectricTestRunner::class)
class LoginHelperTest {
    /** Leaves no view-model call half done for the next test. */
    @After
    fun drain() = settle()

    /** The [cls] screen just started. */
    private fun <T : Activity> next(cls: Class<T>): T {
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails at once when the next screen is of another class.
        assertEquals(cls.name, i.component!!.className)
        return Robolectric.buildActivity(cls, i).setup().get().also { settle { true } }
    }

    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { selectTab(3); settle { true } }

    @Test
    fun weChatMissingSignsInWithAlipay() {
        c.q().a = false
        val login = main().findViewById<TextView>(R.id.tvLogin)
        login.performClick()
        // With no WeChat package installed, the login click is expected to start the Alipay H5
        // auth screen.
        next(H5OpenAuthActivity::class.java)
        settle { c.q().a && login.text == c.q().account }
        // Alipay sign-in leaves c.q().type as "1", against "2" for WeChat below.
        assertEquals("1", c.q().type)
        assertNotNull(Backend.users[c.q().token])
    }

    @Test
    fun authResultBindsOnWithdraw() {
        // The nanoTime suffix makes the account unique for each run.
        ViewModelHolder.viewModel.login("1", "bind" + System.nanoTime(), null)
        settle { c.q().token?.let { Backend.users[it] } != null }
        val user = Backend.user(c.q().token)
        main().findViewById<View>(R.id.tvGold).performClick()
        val f = next(TaskActivity::class.java).supportFragmentManager.fragments[0] as InComeFragment
        f.binding!!.button2.performClick()
        // The dialog's OK is expected to lead to the Alipay auth screen. The settle then waits for
        // the user's Alipay value to appear in tvInfo.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnTaskOk).performClick()
        next(H5OpenAuthActivity::class.java)
        settle { f.binding!!.tvInfo.text.contains(user.alipay ?: "-") }
        // a screen gone by the answer gets nothing
        AlipayAuthResult(WeakReference<Any>(null), true, ResultCallback { throw AssertionError() }, LoginHelper())
            .handleResult(9000, "", Bundle().apply { putString("auth_code", "c") })
    }

    @Test
    fun weChatInstalledSignsInWithWeChat() {
        c.q().a = false
        // Installing a package named com.tencent.mm makes the login go through WeChat.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("00")) })
        main().findViewById<View>(R.id.tvLogin).performClick()
        // the SDK is made and asked to send (its log says so); no Alipay page opens
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq") })
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // WeChat's answer: an error signs nobody in, a code signs in as "2"
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // The denied response still carries a code, so it is the error code alone that must keep
        // c.q().a false.
        wx.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; code = "x" })
        settle()
        assertFalse(c.q().a)
        // errCode stays at its default 0, which is the WeChat SDK's ERR_OK, and a unique code
        // signs in.
        wx.onResp(SendAuth.Resp().apply { code = "wx" + System.nanoTime() })
        settle { c.q().a }
        assertEquals("2", c.q().type)
        // Success shows the login_ok string in a TipDialog.
        assertEquals(wx.getString(R.string.login_ok), (ShadowDialog.getLatestDialog() as TipDialog).textView.text)
    }

    @Test
    fun compareVersionCases() {
        val cases = mapOf("8.0.44" to 0, "8.0.44.0" to 0, "8.0.44." to 0, "8.0.45" to 1, "8.0.44.1" to 1, "8.1" to 1,
            "10.0" to 1, "8.0.9" to -1, "8" to -1, "7.9.99" to -1)
        // v is the assertion message, so a failure names the version.
        cases.forEach { (v, r) -> assertEquals(v, r, LoginHelper.compareVersion(v)) }
    }
}
