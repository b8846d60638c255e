/*
 * Walks each welfare-tab entry from its click to Backend's record of the user. welfare() signs a
 * fresh user in through the shared view model and opens MainActivity on tab 3. page() clicks an
 * entry, checks which activity was started, and builds it from that intent to get its first
 * fragment. View-model calls finish asynchronously, so every step is followed by settle. drain
 * repeats that after each test so no call spills into the next.
 */
package com.kq.bjmfdj.ui.welfare

import testutil.settle
import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.dialog.RewardDialog
import backend.Backend
import com.bumptech.glide.c
import com.kq.bjmfdj.data.GoldTask114
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.ui.income.detail.InComeDetailFragment
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.welfare.average.AverageTaskFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskActivity
import com.kq.bjmfdj.ui.welfare.order.OrderTaskFragment
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskActivity
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskFragment
import com.sh.hydj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import repository.ViewModelHolder

/** The welfare tab's task and income entries, each from its click to the backend's ledger. */
@RunWith(RobolectricTestRunner::class)
class TaskScreensTest {
    /** Leaves no view-model call half done for the next test. */
    @After
    fun drain() = settle()

    /** MainActivity on the welfare tab, signed in as a new user. */
    private fun welfare(code: String): MainActivity {
        // The nanoTime suffix makes each code new. Backend.login derives the token from sha1(type
        // + code), so each test gets a new user with zero gold.
        ViewModelHolder.viewModel.login("1", code + System.nanoTime(), null)
        // The activity is built only once c.q().a is true and the login call has finished, so the
        // screen starts in the signed-in state.
        settle { c.q().a }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { selectTab(3); settle { true } }
    }

    /**
     * Backend.user makes a guest entry for an unknown token, so a lost token reads as a zero-gold
     * user rather than failing.
     */
    private fun user() = Backend.user(c.q().token)

    /** The page of the [cls] screen that [click] starts. */
    private fun <T> page(cls: Class<out TaskActivity>, click: () -> Unit): T {
        click()
        val i: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The click must have started exactly cls. The fragment at index 0 is cast unchecked, so a
        // wrong T fails only where the caller first uses it.
        assertEquals(cls.name, i.component!!.className)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(cls, i).setup().get().supportFragmentManager.fragments[0].also { settle { true } } as T
    }

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Throws if no dialog has been shown yet or the latest one lacks the id.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun averageTaskPaysEachAdThenShowsItsLimit() {
        val main = welfare("avg")
        val f: AverageTaskFragment = page(TaskActivity::class.java) { main.click(R.id.tvAverage) }
        settle { f.goldData != null }
        f.rewardCallback.onResult(false) // ad not watched to its end: no pay
        f.binding!!.button.performClick()
        settle { f.goldDialog!!.isShowing }
        var paid = (f.goldTask!!.detail as GoldTask114).real_award
        // The user started at zero and the unwatched result paid nothing, so gold is exactly the
        // one real_award.
        assertEquals(paid, user().gold)
        assertEquals("+${paid}金币", f.goldDialog!!.textView.text.toString())
        // the win dialog's "more" watches the next ad, up to the day's limit of 10
        for (n in 2..10) {
            f.goldDialog!!.findViewById<View>(R.id.btnTaskNo).performClick()
            settle { (f.goldTask!!.detail as GoldTask114).count == n }
            paid += (f.goldTask!!.detail as GoldTask114).real_award
        }
        // one more at the limit pays nothing and shows the limit notice
        f.goldDialog!!.findViewById<View>(R.id.btnTaskNo).performClick()
        // The eleventh press pays nothing. taskState 4 matches the row that Backend.complete
        // returns for the average task at its limit, and gold still equals the ten-award sum.
        settle { f.tipDialog?.isShowing == true }
        assertEquals(4, f.taskState)
        assertEquals(paid, user().gold)
    }

    @Test
    fun luckyTaskDrawsAndDrawsAgain() {
        val main = welfare("lucky")
        // The fragment is typed only as TaskFragment, since just its button is used.
        page<TaskFragment>(LuckyTaskActivity::class.java) { main.click(R.id.tvLucky) }.binding!!.button.performClick()
        settle { user().gold > 0 }
        val first = user().gold
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's amount equals the whole balance because the user started at zero.
        assertEquals("+${first}金币", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTaskMsg)).text.toString())
        dialogClick(R.id.btnTaskNo)
        settle { user().gold > first }
        // Backend counts completions by base id in done. Base 7 is the type-113 task, so two draws
        // leave done[7] at 2.
        assertEquals(2, user().done[7])
    }

    @Test
    fun treasureOpensWithToastAndReward() {
        val main = welfare("treasure")
        val f: TreasureTaskFragment = page(TreasureTaskActivity::class.java) { main.click(R.id.tvTreasure) }
        // The test waits for state 5 before the click and state 1 after confirming. The toast then
        // names the full balance, which is only the chest's award since the user is new.
        settle { f.checkState(5) }
        f.binding!!.button.performClick()
        dialogClick(R.id.btnTaskOk)
        settle { f.checkState(1) }
        assertEquals("恭喜您获得${user().gold}金币", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun orderTaskAsksPermissionThenSubmits() {
        val main = welfare("order")
        // check-in notice, then the reward dialog; its positive opens the order task
        main.click(R.id.tvSign)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Dismissing the check-in notice lets the RewardDialog appear. Its positive button then
        // starts the order task.
        ShadowDialog.getLatestDialog().dismiss()
        settle { ShadowDialog.getLatestDialog() is RewardDialog }
        val f: OrderTaskFragment = page(TaskActivity::class.java) { dialogClick(R.id.btnTaskOk) }
        settle { f.binding!!.button.isEnabled }
        f.binding!!.button.performClick()
        // Without READ_PHONE_STATE the click leaves the permission dialog in state 0. After the
        // grant through the shadow application, a second click moves it to 1.
        assertEquals(0, f.permissionDialog!!.permissionState)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        f.binding!!.button.performClick()
        assertEquals(1, f.permissionDialog!!.permissionState)
        val before = user().gold
        dialogClick(R.id.btnTaskOk)
        // Base 4 is the type-112 task worth 1000 with a limit of 1. Submitting adds exactly 1000,
        // and the button is then expected to turn disabled.
        settle { user().gold == before + 1000 }
        settle { !f.binding!!.button.isEnabled }
    }

    @Test
    fun incomeExchangesAndDetailGoesToWelfareTab() {
        val main = welfare("income")
        // Pays 250 gold straight into Backend before the screen opens.
        Backend.award(user(), 250, "test")
        val f: InComeFragment = page(TaskActivity::class.java) { main.click(R.id.tvGold) }
        settle { f.binding!!.tvInfo.text.startsWith("金币：250") }
        f.binding!!.button.performClick()
        // Worked: of 250 gold, 200 is offered, cash becomes 2 (fen, per Backend.User) and 50 gold
        // is left.
        assertEquals("将200金币兑换为现金？", f.incomeDialog!!.textView.text.toString())
        dialogClick(R.id.btnTaskOk)
        settle { user().cash == 2 }
        assertEquals(50, user().gold)
        // Leaving tab 3 first lets the final assert prove that the detail's button brings
        // MainActivity back to tab 3.
        main.selectTab(0)
        f.binding!!.tvInfo.performClick()
        settle { main.supportFragmentManager.fragments.last() is InComeDetailFragment }
        // The detail is added to MainActivity's own fragment manager, so it is the last fragment
        // there.
        val d = main.supportFragmentManager.fragments.last() as InComeDetailFragment
        settle { d.binding!!.tvInfo.text.contains("exchange") }
        d.binding!!.button.performClick()
        assertEquals(3, main.currentTab)
    }
}
