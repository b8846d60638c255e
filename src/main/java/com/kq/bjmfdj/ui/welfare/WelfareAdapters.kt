/*
 * Two RecyclerView adapters for the welfare screen that share one centred TextView cell.
 * TurnCardAdapter keeps five fixed items whose coins and states are set by updateCards, and
 * binding turns each state into text and a colour. DailyBiAdapter shows at most one row for the
 * daily-watch task. The caller sets task and then the saved award through setGoldAward, and a
 * click compares that award with the stage's target.
 */
package com.kq.bjmfdj.ui.welfare

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gold.WelfareDialogHelper
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask101Per
import com.sh.hydj.R

class TextHolder(val tv: TextView) : RecyclerView.ViewHolder(tv)

private fun cell(p: ViewGroup) = TextHolder(TextView(p.context).apply {
    gravity = Gravity.CENTER
    setPadding(8, 24, 8, 24)
    /**
     * -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
     */
    layoutParams = ViewGroup.LayoutParams(-1, -2)
})

/** The check-in cards: thousands, hundreds, tens, units, then the end item. */
class TurnCardAdapter : RecyclerView.Adapter<TextHolder>() {
    /** state 0 shut, 1 next, 2 open, 3 just opened. */
    class CardItem(var coin: Int, var state: Int)

    val items = List(5) { CardItem(0, 0) }

    fun updateCards(u: Int, t: Int, h: Int, th: Int, checkedDays: Int) {
        // Indexes 0..3 hold thousands, hundreds, tens and units, and a card is open when 3 - i <
        // checkedDays. For example, checkedDays 2 opens i = 3 and i = 2 (units, tens) and shuts
        // the rest. Each call resets these four to 0 or 2 and leaves item 4 untouched.
        listOf(th, h, t, u).forEachIndexed { i, c -> items[i].coin = c; items[i].state = if (3 - i < checkedDays) 2 else 0 }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(p: ViewGroup, type: Int) = cell(p)
    override fun onBindViewHolder(h: TextHolder, i: Int) {
        val s = items[i].state
        // Item 4 shows the end label whatever its state; the other cards show their coin only when
        // open (2 or 3).
        h.tv.text = if (i == 4) h.tv.context.getString(R.string.welfare_card_end) else if (s >= 2) "${items[i].coin}" else if (s == 1) "›" else "?"
        // State 3 gets the strong colour, open cards and the end item the light one, and all
        // others grey.
        h.tv.setBackgroundColor(if (s == 3) 0xFFFFC107.toInt() else if (s == 2 || i == 4) 0xFFFFE082.toInt() else 0xFFE0E0E0.toInt())
    }
}

/** The daily-watch row: the stage and the award saved so far; a click claims it when full, else opens a drama. */
class DailyBiAdapter : RecyclerView.Adapter<TextHolder>() {
    var task: GoldTask? = null
    private var award = 0

    fun setGoldAward(award: Int) {
        this.award = award
        notifyDataSetChanged()
    }

    /**
     * With no task there is no row, so onBindViewHolder's task!! is reached only after task is
     * set.
     */
    override fun getItemCount() = if (task == null) 0 else 1
    override fun onCreateViewHolder(p: ViewGroup, type: Int) = cell(p)
    override fun onBindViewHolder(h: TextHolder, i: Int) {
        val t = task!!
        // detail must be a Pair whose first element is the GoldTask101Per stage, or the casts
        // throw.
        val per = (t.detail as Pair<*, *>).first as GoldTask101Per
        h.tv.text = h.tv.context.getString(R.string.welfare_daily_row, per.duration / 60, per.award, award)
        h.tv.setOnClickListener {
            // Claims when the saved award has reached the stage award, e.g. 30 of 30; otherwise it
            // opens the drama page to keep watching.
            if (award >= per.award) WelfareDialogHelper.instance.showOpenGoldDialog(t) else WelfareDialogHelper.openDjPage()
        }
    }
}
