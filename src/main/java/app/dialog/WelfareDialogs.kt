/*
 * Tip dialogs for claiming welfare gold, and a helper that writes a formatted string into a
 * TextView.
 */
package app.dialog

import android.content.Context
import android.widget.TextView
import com.kq.bjmfdj.data.GoldBaseData
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask101Per
import com.kq.bjmfdj.data.GoldTask102Per
import com.sh.hydj.R
import dialog.TipDialog

/** A claimable gold item: a daily-watch stage or the new-user reward. */
class GoldOpenDialog(context: Context) : TipDialog(context) {
    var data: GoldBaseData? = null

    fun setGoldData(data: GoldBaseData) {
        this.data = data
        // data must be a GoldTask, or this cast throws.
        val d = (data as GoldTask).detail
        // The award comes from a GoldTask102Per detail, else from a Pair whose first is a
        // GoldTask101Per, else it is 0.
        message = context.getString(R.string.welfare_open, (d as? GoldTask102Per)?.award ?: ((d as? Pair<*, *>)?.first as? GoldTask101Per)?.award ?: 0)
    }
}

/** The new-user reward after check-in: style 2 taken, 3 not yet; positive opens the order task. */
class RewardDialog(context: Context) : TipDialog(context) {
    var goldText = ""
    var style = 3

    init {
        labels(R.string.order_go, R.string.task_cancel)
    }

    fun refreshView() = refresh()

    override fun refresh() {
        message = context.getString(if (style == 2) R.string.welfare_reward_taken else R.string.welfare_reward, goldText)
        super.refresh()
    }
}

class DialogHolder

object TextFormatter {
    fun format(args: Array<out Any?>, n: Int, fmt: String, unused: String, tv: TextView) {
        // Formats only the first n args, padded with null when n exceeds their count; for example,
        // args (a, b, c) with n 2 pass only a and b.
        tv.text = String.format(fmt, *args.copyOf(n))
    }
}
