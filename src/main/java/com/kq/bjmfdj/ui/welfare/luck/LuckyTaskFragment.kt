/*
 * Drives the lucky draw page for task 113. The first reply comes through the getTask callback and
 * later ones through the shared resultData LiveData, and both go to bind. bind stores the task as
 * goldData, fills the info text and, by status, shows a plain tip or a win dialog. The main button
 * loads a reward ad for goldData through handleNegativeClick, so nothing happens until a task has
 * been bound.
 */
package com.kq.bjmfdj.ui.welfare.luck

import android.os.Bundle
import android.view.View
import app.ads.ResultCallback
import app.ads.TaskCallback
import app.dialog.GoldDialog
import app.gold.WelfareCallback
import app.reward.AdLoadHelper
import com.kq.bjmfdj.data.GoldBaseData
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask114
import com.kq.bjmfdj.ui.welfare.TaskFragment
import com.sh.hydj.R
import dialog.TipDialog
import repository.GoldTaskRepository
import repository.TaskResult
import repository.ViewModelHolder

/** Lucky draw (113): a watched reward ad draws gold; the win dialog's negative draws again. */
class LuckyTaskFragment : TaskFragment(R.string.title_lucky, R.string.lucky_go) {
    var goldData: GoldBaseData? = null

    fun handleNegativeClick() {
        val data = goldData ?: return
        // Also returns without loading when the task's base_ad_id is null.
        AdLoadHelper.loadRewardAd(TaskCallback(5, this), requireActivity(), data.base_ad_id ?: return, data, 0)
    }

    private fun bind(task: GoldTask) {
        goldData = task
        val d = task.detail as GoldTask114
        binding?.tvInfo?.text = getString(R.string.lucky_info, d.real_award, d.count, d.limit)
        // Status 4 shows the default task-limit tip and status 6 a win dialog with real_award; any
        // other status only updates the text.
        when (d.status) {
            4 -> TipDialog(requireContext()).show()
            6 -> GoldDialog(requireContext()).apply {
                awardText = d.real_award.toString()
                goldTask = task
                onClickListener = WelfareCallback(4, this@LuckyTaskFragment)
            }.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared so that a result stored by another page is not replayed to this new observer.
        GoldTaskRepository.resultData.value = null
        GoldTaskRepository.resultData.observe(viewLifecycleOwner) { r ->
            (r?.data as? GoldTask)?.takeIf { it.type == 113 }?.let(::bind)
        }
        // The reply must be a TaskResult whose data is a GoldTask, or the casts throw.
        GoldTaskRepository.getTask(ViewModelHolder.viewModel, 113, ResultCallback { bind((it as TaskResult).data as GoldTask) })
        binding!!.button.setOnClickListener { handleNegativeClick() }
    }
}
