/*
 * Ledger page laid over the main screen: it observes the income LiveData, shows the records one
 * per line or an empty message, and asks for a reload when its view is made. Back and the button
 * both remove this fragment from its parent manager.
 */
package com.kq.bjmfdj.ui.income.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.gold.WelfareCallback
import com.kq.bjmfdj.ui.welfare.TaskFragment
import com.sh.hydj.R
import repository.GoldTaskRepository
import repository.ViewModelHolder

/** The ledger, over MainActivity's tabs; back closes it, its button also goes to the welfare tab. */
class InComeDetailFragment : TaskFragment(R.string.title_detail, R.string.detail_go) {
    private fun close() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Opaque and clickable so the tabs beneath neither show through nor take taps.
        view.setBackgroundColor(Color.WHITE)
        view.isClickable = true
        GoldTaskRepository.incomeData.observe(viewLifecycleOwner) {
            binding?.tvInfo?.text = it.records.joinToString("\n").ifEmpty { getString(R.string.detail_empty) }
        }
        GoldTaskRepository.loadIncome(ViewModelHolder.viewModel)
        binding!!.button.setOnClickListener {
            // The welfare callback runs before removal, while this fragment is still attached.
            WelfareCallback(7, this).onNegativeClick("")
            close()
        }
        // Bound to the view lifecycle, so this back handler goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
    }
}
