/*
 * Drives the welfare tab of MainActivity against an in-process backend. open resets fields of
 * c.q(), optionally logs in under a fresh name, and opens tab 3, and settle flushes pending work
 * after each step so that clicks, dialogs and backend calls have finished before anything is
 * asserted. The tests check where each button leads when signed out, signed in and as vip, a
 * bonus-card claim that pays once, the arithmetic of the award tip, the card-flip states after
 * each check-in, and how the reward dialog's style follows the sign-in status.
 */
package app.gold

import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import app.ads.DramaManager
import app.ads.PlayTimer
import app.dialog.BonusCardDialog
import backend.Backend
import com.bumptech.glide.c
import com.kq.bjmfdj.data.CardTask
import com.kq.bjmfdj.data.CardTask.Card
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask101Per
import com.kq.bjmfdj.data.GoldTask103
import com.kq.bjmfdj.data.PostViewDramaInfo
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.sh.hydj.R
import dialog.TipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import repository.GoldTaskRepository
import repository.ViewModelHolder
import testutil.settle
import java.time.Duration

/** The welfare tab (MainActivity tab 3) over the in-process backend. */
@RunWith(RobolectricTestRunner::class)
class WelfarePageTest {
    private lateinit var main: MainActivity
    private lateinit var f: WelfareFragment
    private val helper get() = WelfareDialogHelper.instance

    /**
     * Clears vip, token and account before any login so that no earlier test's user stays active,
     * then starts MainActivity on tab 3 and returns the fragment's view.
     */
    private fun open(login: Boolean): View {
        c.q().apply { a = false; vip = false; token = null; account = null }
        // System.nanoTime makes each login use a name not seen before.
        if (login) ViewModelHolder.viewModel.login("1", "welfare" + System.nanoTime(), null)
        settle()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(3)
        settle()
        f = main.tabs[3] as WelfareFragment
        return f.requireView()
    }

    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick().also { settle() }
    private fun latest() = ShadowDialog.getLatestDialog() as TipDialog
    private fun tip() = f.binding!!.content.tvTip.text.toString()
    /**
     * Reads the gold balance the backend holds for the current token.
     */
    private fun gold() = Backend.user(c.q().token).gold

    @Test
    fun clickIndexOpensWhatTheListenerSays() {
        val v = open(false)
        val sa = shadowOf(main.application)
        // Turns the next started activity into its simple class name plus its page extra, with -1
        // when the extra is absent, or null when nothing was started.
        fun started() = sa.nextStartedActivity?.let { it.component!!.className.substringAfterLast('.') + it.getIntExtra("page", -1) }
        val b = f.binding!!
        // Each of these views shows a popup whose text must be the paired string resource.
        for ((view, s) in listOf(b.content.tvXjGet to R.string.welfare_new_bnt, b.content.tvXspGet to R.string.welfare_daily_bnt_next,
            b.bottom.tvXjGet to R.string.welfare_new_kj)) {
            view.performClick()
            assertEquals(f.getString(s), (sa.latestPopupWindow.contentView as TextView).text)
        }
        click(v, R.id.tvRules)
        assertEquals(f.getString(R.string.welfare_rules), latest().textView.text)
        // 0, 7, 11 signed out: sign-in opens (the auth SDK refuses a second start within 3 s)
        for (id in listOf(R.id.tvSign, R.id.tvTreasure, R.id.tvLogin)) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
            click(v, id)
            assertEquals("H5OpenAuthActivity-1", started())
        }
        // Gold and income open TaskActivity on page 1, average opens it on page 0, and lucky opens
        // LuckyTaskActivity with no page extra.
        for ((id, page) in listOf(R.id.tvGold to "TaskActivity1", R.id.tvIncome to "TaskActivity1", R.id.tvAverage to "TaskActivity0",
            R.id.tvLucky to "LuckyTaskActivity-1")) {
            click(v, id)
            assertEquals(page, started())
        }
        // As vip, average and lucky start nothing.
        c.q().vip = true
        click(v, R.id.tvAverage); click(v, R.id.tvLucky)
        assertNull(started())
        // Once logged in, treasure opens its task activity and sign shows the fragment's dialog
        // instead of sign-in.
        ViewModelHolder.viewModel.login("1", "welfare" + System.nanoTime(), null)
        settle()
        click(v, R.id.tvTreasure)
        assertEquals("TreasureTaskActivity-1", started())
        click(v, R.id.tvSign)
        assertTrue(f.dialog!!.isShowing)
    }

    @Test
    fun bonusCardClaimPaysThroughTheBackend() {
        helper.bonusCardDialog = BonusCardDialog(RuntimeEnvironment.getApplication()) // an earlier screen's: not reused
        val v = open(true)
        // The last check-in was yesterday with a streak of 2, so today's sign-in is the third day,
        // which the card's days of 3 confirms.
        Backend.user(c.q().token).apply { checkDay = Backend.today() - 1; streak = 2 }
        click(v, R.id.tvSign)
        val dialog = helper.bonusCardDialog!!
        assertEquals(main, (dialog.context as ContextWrapper).baseContext)
        assertTrue(dialog.isShowing)
        assertEquals(3, dialog.bonusCard.days)
        val before = gold()
        dialog.findViewById<View>(R.id.btnTaskOk).performClick()
        settle()
        // The claim adds 300 gold and writes a ledger entry noted bonus card.
        assertEquals(before + 300, gold())
        assertEquals("bonus card", Backend.user(c.q().token).ledger.last().note)
        // shown again; a second claim pays nothing
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnTaskOk).performClick()
        settle()
        assertEquals(before + 300, gold())
        // vip: no card
        dialog.dismiss()
        c.q().vip = true
        // With vip set, showBonusCard leaves the card hidden.
        helper.showBonusCard(null)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun awardTextArithmetic() {
        open(true)
        // the feed reports 100 s as DrawPageListener does; of stage 300 s / 30 gold that saves 10
        val timer = PlayTimer.timerHolder.value.apply { pause(); accumulatedSec = 100 }
        DramaManager().submitViewInfo(PostViewDramaInfo())
        settle()
        // Stage of 300 s for 30 gold: 100 s saves 10, so 20 are left to save.
        assertEquals("再攒20金币，可领30金币", tip())
        // 50 s more, not yet reported, count too
        timer.accumulatedSec = 50
        main.selectTab(4); main.selectTab(3); settle()
        // Going to another tab and back refreshes the tip; 100 s reported plus 50 s unreported
        // saves 15, leaving 15.
        assertEquals("再攒15金币，可领30金币", tip())
        // The next stage is 600 s for 100 gold and the current one ends at 200 s; at 350 s, 63 of
        // the 100 remain, while at 100 s, still short of 200, all 100 remain.
        helper.updateAwardText(GoldTask101Per(600, 100), GoldTask101Per(200, 40), 350)
        assertEquals("再攒63金币，可领100金币", tip())
        helper.updateAwardText(GoldTask101Per(600, 100), GoldTask101Per(200, 40), 100)
        assertEquals("再攒100金币，可领100金币", tip())
        // a stage with nothing left to watch gives the whole award
        helper.updateAwardText(GoldTask101Per(600, 100), GoldTask101Per(600, 40), 700)
        assertEquals("再攒0金币，可领100金币", tip())
        c.q().a = false
        // Without a current stage, the whole 100 gold is shown as left to save, even at 350 s.
        helper.updateAwardText(GoldTask101Per(600, 100), null, 350)
        assertEquals("再攒100金币，可领100金币", tip())
        // Resets the timer so its 50 s do not carry into other tests.
        timer.accumulatedSec = 0
    }

    @Test
    fun cardFlipPositionsFromCheckInCount() {
        val v = open(true)
        val items = f.turnCardAdapter!!.items
        click(v, R.id.tvSign)
        assertEquals(listOf(0, 0, 1, 3, 0), items.map { it.state })
        // Moving checkDay back one day lets the next tap count as another check-in.
        Backend.user(c.q().token).checkDay--
        click(v, R.id.tvSign)
        assertEquals(listOf(0, 1, 3, 2, 0), items.map { it.state })
        // all four flipped: the first item just opened, no next
        GoldTaskRepository.cardTaskData.value = GoldTask(3, null, 103, GoldTask103(0, null))
        WelfareCallback(0, helper).onResult(CardTask(Card(5, 1), Card(2, 1), Card(1, 1), Card(0, 1)))
        assertEquals(listOf(3, 2, 2, 2), items.take(4).map { it.state })
        // The callback also updates the schedule on the stored GoldTask103, which ends at 125.
        assertEquals(125, (GoldTaskRepository.cardTaskData.value!!.detail as GoldTask103).schedule)
    }

    @Test
    fun rewardDialogStyleFromStatus() {
        val v = open(true)
        click(v, R.id.tvSign)
        // Dismissing the sign-in dialog brings up the reward dialog, which shows 500 gold in style
        // 3.
        f.dialog!!.dismiss()
        settle()
        val reward = f.rewardDialog!!
        assertTrue(reward.isShowing)
        assertEquals("500" to 3, reward.goldText to reward.style)
        reward.dismiss()
        // the open-gold dialog takes the new-user reward; status 3 then gives style 2
        val before = gold()
        click(v, R.id.btnNew)
        val open = helper.mOpenGoldDialog
        assertTrue(open.isShowing)
        open.findViewById<View>(R.id.btnTaskOk).performClick()
        settle()
        assertEquals(before + 500, gold())
        assertTrue(!open.isShowing)
        // The dismiss listener is called directly so the reward dialog is restyled from the
        // updated status.
        WelfareDismissListener(0, f).onDismiss(f.dialog!!)
        assertEquals(2, reward.style)
        // positive opens the order task
        reward.findViewById<View>(R.id.btnTaskOk).performClick()
        // The positive button starts an activity on page 2.
        assertEquals(2, shadowOf(main.application).nextStartedActivity.getIntExtra("page", -1))
    }
}
