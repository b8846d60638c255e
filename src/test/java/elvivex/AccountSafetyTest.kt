/*
 * Opens AccountSafetyActivity the way the app does. screen() writes the account type and number
 * into c.q(), calls AccountSafetyNavigator.startActivity from a MainActivity, and builds the
 * screen from the intent it started. Tests read the shown type and account. They then follow the
 * logout button into LogoutActivity and check that Backend drops the user.
 */
package elvivex

import testutil.settle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.bumptech.glide.c
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.setting.account_safety.AccountSafetyActivity
import com.kq.bjmfdj.ui.setting.logout.LogoutActivity
import com.sh.hydj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.ViewModelHolder

/** The account safety screen through AccountSafetyNavigator (its public call) and the logout it hands over to. */
@RunWith(RobolectricTestRunner::class)
class AccountSafetyTest {
    /** Leaves no view-model call half done for the next test. */
    @After
    fun drain() = settle()

    /** The screen for the account of [type] ("1" Alipay, else a phone). */
    private fun screen(type: String?, account: String): AccountSafetyActivity {
        // Set before the activity is built, so the values are in place when the screen is created.
        c.q().apply { this.type = type; this.account = account }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AccountSafetyNavigator().startActivity(main)
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(AccountSafetyActivity::class.java, i).setup().get().also { settle { true } }
    }

    private fun text(a: AccountSafetyActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun myTabEntryOpensTheScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { selectTab(4); settle { true } }
        // The entry is expected to be the first child of tab 4's root view.
        val entry = (main.tabs[4]!!.requireView() as ViewGroup).getChildAt(0) as TextView
        assertEquals("账号与安全", entry.text.toString())
        entry.performClick()
        assertEquals(AccountSafetyActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun phoneIsMaskedOtherAccountsShown() {
        val phone = screen(null, "13812345678")
        assertEquals("手机号", text(phone, R.id.tvAccountType))
        // Worked: 13812345678 keeps its first three and last four digits, giving 138****5678. The
        // type "1" account below is shown unmasked.
        assertEquals("138****5678", text(phone, R.id.tvAccount))
        val ali = screen("1", "2088abcdef12")
        assertEquals("支付宝", text(ali, R.id.tvAccountType))
        assertEquals("2088abcdef12", text(ali, R.id.tvAccount))
        ali.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(true, ali.isFinishing)
    }

    @Test
    fun logoutGetsThePhoneOnlyAndSignsOut() {
        screen(null, "13812345678").findViewById<View>(R.id.btnLogout).performClick()
        assertEquals("13812345678", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("phone"))
        // Logs in a fresh type "2" user, so logout has a real Backend entry to remove. The token
        // is kept to check that removal.
        ViewModelHolder.viewModel.login("2", "out" + System.nanoTime(), null)
        settle { c.q().a }
        val token = c.q().token
        screen(c.q().type, c.q().account!!).findViewById<View>(R.id.btnLogout).performClick()
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // For the non-phone account the phone extra is an empty string, not missing.
        assertEquals("", i.getStringExtra("phone"))
        val out = Robolectric.buildActivity(LogoutActivity::class.java, i).setup().get()
        // Confirms the logout dialog. Settle waits for c.q().a to turn false, and the token must
        // then be gone from Backend.users.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnTaskOk).performClick()
        settle { !c.q().a }
        assertNull(Backend.users[token])
        assertEquals(true, out.isFinishing)
    }
}
