/*
 * Builds the welfare tab. It binds two included layouts, wires the check-in card grid and the
 * daily-watch list, and sends each entry's click to WelfareClickListener with a numeric code. Data
 * flows one way from GoldTaskRepository's LiveData into the views. onResume and un-hiding the tab
 * call refresh, which shows the progress view until tasksData next delivers. Each view creation
 * registers this fragment and a fresh GoldOpenDialog in the shared WelfareDialogHelper, and
 * requestTask starts a check-in with one notice dialog reused across calls.
 */
package com.kq.bjmfdj.ui.welfare

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.PlayTimer
import app.dialog.GoldOpenDialog
import app.dialog.RewardDialog
import app.gold.WelfareCallback
import app.gold.WelfareClickListener
import app.gold.WelfareDialogHelper
import app.gold.WelfareDismissListener
import com.bumptech.glide.c
import com.kq.bjmfdj.data.GoldTask101Per
import com.kq.bjmfdj.data.GoldTask102Per
import com.kq.bjmfdj.data.GoldTask103
import com.sh.hydj.R
import dialog.TipDialog
import repository.GoldTaskRepository
import repository.ViewModelHolder

/** The fragment_welfare.xml views the code binds (include `content` = welfare_content, include `bottom` = welfare_bottom). */
class FragmentWelfareBinding(val root: View) {
    /**
     * content and bottom are separate includes, so each resolves ids within its own root; both
     * contain a view with id tvXjGet.
     */
    val content = Content(root.findViewById(R.id.content))
    val bottom = Bottom(root.findViewById(R.id.bottom))

    class Content(v: View) {
        val tvXjGet: TextView = v.findViewById(R.id.tvXjGet)
        val tvXspGet: TextView = v.findViewById(R.id.tvXspGet)
        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerView)
        val tvTip: TextView = v.findViewById(R.id.tvTip)
        val tvGold: TextView = v.findViewById(R.id.tvGold)
        val tvLogin: TextView = v.findViewById(R.id.tvLogin)
        val btnNew: TextView = v.findViewById(R.id.btnNew)
        val rvCard: RecyclerView = v.findViewById(R.id.rvCard)
        val progress: View = v.findViewById(R.id.progress)
    }

    class Bottom(v: View) {
        val tvXjGet: TextView = v.findViewById(R.id.tvXjGet)
    }
}

/** Tab 3: gold balance, check-in cards, new-user reward, daily watch award and the task entries. */
class WelfareFragment : Fragment() {
    var binding: FragmentWelfareBinding? = null
    var rewardDialog: RewardDialog? = null
    var dialog: Dialog? = null
    var turnCardAdapter: TurnCardAdapter? = null
    /**
     * A getter, so the login state is read anew at each click instead of once.
     */
    val loggedIn get() = c.q().a
    private val helper get() = WelfareDialogHelper.instance
    private var popup: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.fragment_welfare, container, false)

    override fun onViewCreated(view: View, state: Bundle?) {
        val b = FragmentWelfareBinding(view).also { binding = it }.content
        // These are set before any observer is registered, so helper calls made from the observers
        // below already see this fragment and dialog.
        helper.mFragment = this
        helper.mOpenGoldDialog = GoldOpenDialog(requireContext())
        helper.bonusCardDialog = null // made anew on this screen when next shown
        val daily = DailyBiAdapter()
        b.recyclerView.layoutManager = LinearLayoutManager(context)
        b.recyclerView.adapter = daily
        turnCardAdapter = TurnCardAdapter()
        // Five columns put the four digit cards and the end item on one row.
        b.rvCard.layoutManager = GridLayoutManager(context, 5)
        b.rvCard.adapter = turnCardAdapter
        // The numbers are WelfareClickListener codes; code 11 is reused by btnNew below when
        // signed out, and 15 goes to the bottom include.
        mapOf(R.id.tvSign to 0, R.id.tvXjGet to 1, R.id.tvXspGet to 2, R.id.tvGold to 3, R.id.tvIncome to 4, R.id.tvTreasure to 7,
            R.id.tvLucky to 8, R.id.tvAverage to 9, R.id.tvLogin to 11, R.id.tvRules to 14)
            .forEach { (id, i) -> view.findViewById<View>(id).setOnClickListener(WelfareClickListener(this, i)) }
        binding!!.bottom.tvXjGet.setOnClickListener(WelfareClickListener(this, 15))
        b.btnNew.setOnClickListener {
            // Signed out, the button acts as the login entry. Signed in, it opens the gold dialog
            // only while the new-user task's status is not 3, and it does nothing while no task is
            // loaded.
            if (!loggedIn) WelfareClickListener(this, 11).onClick(it)
            else GoldTaskRepository.newUserTaskData.value?.let { t -> if ((t.detail as GoldTask102Per).status != 3) helper.showOpenGoldDialog(t) }
        }
        val repo = GoldTaskRepository
        repo.goldData.observe(viewLifecycleOwner) { b.tvGold.text = getString(R.string.welfare_gold, it) }
        // tasksData is the reply that refresh waits for, so it ends the progress display.
        repo.tasksData.observe(viewLifecycleOwner) { list ->
            setRefreshing(false)
            // A null account shows the login prompt.
            b.tvLogin.text = c.q().account ?: getString(R.string.welfare_login)
            // Only the first type 101 task feeds the daily row; with none, the row disappears.
            val t = list.firstOrNull { it.type == 101 }
            daily.task = t
            daily.notifyDataSetChanged()
            b.tvTip.text = ""
            (t?.detail as? Pair<*, *>)?.let {
                // The seconds passed are the repository's saved total plus the timer's running
                // count, e.g. 600 + 45 = 645. A missing second stage is passed on as null.
                helper.updateAwardText(it.first as GoldTask101Per, it.second as GoldTask101Per?, repo.watchedSec + PlayTimer.timerHolder.value.accumulatedSec.toInt())
            }
        }
        repo.newUserTaskData.observe(viewLifecycleOwner) {
            val d = it?.detail as GoldTask102Per?
            b.btnNew.text = if (d == null || d.status == 3) getString(R.string.welfare_new_done) else getString(R.string.welfare_open, d.award)
        }
        repo.cardTaskData.observe(viewLifecycleOwner) {
            (it?.detail as GoldTask103?)?.detail?.run {
                // All four digit cards must be present because of the !! operators. checkedDays
                // counts the cards with status 1, e.g. units and tens at 1 give 2, which opens the
                // two rightmost cards.
                turnCardAdapter?.updateCards(units!!.coin, tens!!.coin, hundreds!!.coin, thousands!!.coin, listOf(units, tens, hundreds, thousands).count { x -> x?.status == 1 })
            }
        }
        // The value is cleared before showing, so a posted bonus shows once and is not replayed
        // when a recreated view observes again; the null this posts is ignored by let.
        repo.bonusData.observe(viewLifecycleOwner) { it?.let { repo.bonusData.value = null; helper.showBonusCard(it) } }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Tabs switched by hide and show get no onResume, so becoming visible refreshes as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) refresh()
    }

    private fun refresh() {
        setRefreshing(true)
        GoldTaskRepository.refresh(ViewModelHolder.viewModel)
    }

    fun showTip(type: Int, text: String, anchor: View) {
        // Only one tip shows at a time: the old popup is closed before the new one replaces the
        // reference.
        popup?.dismiss()
        popup = PopupWindow(TextView(context).apply {
            this.text = text
            setPadding(24, 16, 24, 16)
            setBackgroundColor(0xEE333333.toInt())
            // -2 is WRAP_CONTENT for both sides, and true makes the popup focusable.
            setTextColor(-1)
        }, -2, -2, true).apply { showAsDropDown(anchor) }
    }

    fun showRules() = TipDialog(requireContext()).apply { message = getString(R.string.welfare_rules) }.show()

    /** Checks in: the cards flip through WelfareCallback(0); unless [silent] a notice shows, whose first close shows the reward dialog. */
    fun requestTask(silent: Boolean) {
        // The check-in request is sent even when silent; only the notice is skipped.
        GoldTaskRepository.getCardTask(ViewModelHolder.viewModel, WelfareCallback(0, helper))
        if (silent) return
        // Created once and reused, so the dismiss listener is attached only once.
        if (dialog == null) dialog = TipDialog(requireContext()).apply {
            message = getString(R.string.welfare_signed)
            setOnDismissListener(WelfareDismissListener(0, this@WelfareFragment))
        }
        dialog!!.show()
    }

    fun setRefreshing(refreshing: Boolean) {
        // binding is never cleared here, so this does nothing only before onViewCreated.
        binding?.content?.progress?.visibility = if (refreshing) View.VISIBLE else View.GONE
    }
}
