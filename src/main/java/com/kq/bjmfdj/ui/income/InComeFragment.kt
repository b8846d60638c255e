/*
 * Task-style page that shows gold and cash from the repository's income LiveData and asks for a
 * reload on every resume. Its two buttons store the chosen type in currentType and then hand off
 * to TaskCallback. Tapping the text shows the ledger fragment on the main screen and finishes this
 * activity.
 */
package com.kq.bjmfdj.ui.income

import android.os.Bundle
import android.view.View
import app.ads.MainThreadHelper
import app.ads.TaskCallback
import com.kq.bjmfdj.GnApplication
import com.kq.bjmfdj.ui.income.detail.InComeDetailFragment
import com.kq.bjmfdj.ui.welfare.TaskFragment
import com.sh.hydj.R
import dialog.IncomeDialog
import repository.GoldTaskRepository
import repository.ViewModelHolder

/** Gold and cash; exchange (type 0) or withdraw (1); the text opens the records on the main screen. */
class InComeFragment : TaskFragment(R.string.title_income, R.string.income_gold) {
    var incomeDialog: IncomeDialog? = null
    var currentType = 0

    private fun open(type: Int) {
        currentType = type
        // currentType is set first, so it already holds the choice when the callback runs.
        TaskCallback(0, this).onPositiveClick("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.button2.visibility = View.VISIBLE
        b.button2.setText(R.string.income_cash)
        b.button.setOnClickListener { open(0) }
        b.button2.setOnClickListener { open(1) }
        b.tvInfo.setOnClickListener {
            // With no main screen alive, the tap does nothing.
            GnApplication.instance?.mainActivity?.let {
                MainThreadHelper.lazyHelper.value.showFragment(it, InComeDetailFragment(), R.id.main_container)
                requireActivity().finish()
            }
        }
        GoldTaskRepository.incomeData.observe(viewLifecycleOwner) {
            // Cash is in fen: 1234 is passed as 12 and 34, shown as 12 yuan 34 fen.
            b.tvInfo.text = getString(R.string.income_info, it.gold, it.cash / 100, it.cash % 100, it.alipay ?: getString(R.string.income_none))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the figures refresh whenever the page comes back.
        GoldTaskRepository.loadIncome(ViewModelHolder.viewModel)
    }
}
