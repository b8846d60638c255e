/*
 * A TipDialog whose message is rebuilt from incomeData on every show, just before the base class
 * displays it.
 */
package dialog

import android.content.Context
import com.sh.hydj.R
import repository.GoldTaskRepository

/** Exchange dialog: [withdraw] = withdraw the cash, else exchange the gold. */
class IncomeDialog(context: Context) : TipDialog(context) {
    var mode = 0
    var withdraw = false

    override fun refresh() {
        val d = GoldTaskRepository.incomeData.value
        val cash = d?.cash ?: 0
        // cash is split into whole and hundredths parts, e.g. 1234 gives 12 and 34; missing data
        // counts as 0.
        message = if (withdraw) context.getString(R.string.income_withdraw, cash / 100, cash % 100)
        else context.getString(R.string.income_exchange, (d?.gold ?: 0) / 100 * 100)
        super.refresh()
    }
}
