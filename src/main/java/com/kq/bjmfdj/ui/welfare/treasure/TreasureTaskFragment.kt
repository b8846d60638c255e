/*
 * Shows the treasure chest task from treasureTaskData and opens the chest when it is ready. Each
 * onResume refreshes the repository, and the observer stores the task, the reward text and a
 * status-based info line. When the chest is ready (status 5), the button asks for confirmation
 * through a TipDialog routed to CallbackRouter(2); otherwise it posts task 5 to the view model.
 * onConfirm completes the stored task through WelfareCallback(6).
 */
package com.kq.bjmfdj.ui.welfare.treasure

import android.os.Bundle
import android.view.View
import app.ads.CallbackRouter
import app.gold.WelfareCallback
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask115
import com.kq.bjmfdj.ui.welfare.TaskFragment
import com.sh.hydj.R
import dialog.TipDialog
import repository.GoldTaskRepository
import repository.ViewModelHolder

/** Treasure (115): a chest opens every interval; its dialog's positive opens it. */
class TreasureTaskFragment : TaskFragment(R.string.title_treasure, R.string.treasure_go) {
    var rewardText = ""
    private var task: GoldTask? = null

    /**
     * False when no task or detail is loaded, because null never equals a state.
     */
    fun checkState(state: Int) = (task?.detail as GoldTask115?)?.status == state

    fun onConfirm() {
        task?.let { GoldTaskRepository.completeTask(ViewModelHolder.viewModel, it.base_id, WelfareCallback(6, this)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.taskView.visibility = View.VISIBLE
        b.taskView.setText(R.string.treasure_auto)
        GoldTaskRepository.treasureTaskData.observe(viewLifecycleOwner) { t ->
            task = t
            val d = t?.detail as GoldTask115? ?: return@observe
            // Reset to empty whenever the chest is not ready.
            rewardText = if (d.status == 5) getString(R.string.treasure_reward, d.award) else ""
            b.tvInfo.text = when (d.status) {
                5 -> getString(R.string.treasure_ready, d.award)
                // wait is divided by 60_000 and one is added, so 90_000 gives 2 and an exact
                // 120_000 gives 3.
                1 -> getString(R.string.treasure_wait, (d.wait / 60_000 + 1).toInt(), d.award)
                else -> getString(R.string.task_limit)
            }
        }
        b.button.setOnClickListener {
            if (checkState(5)) TipDialog(requireContext()).apply {
                // The dialog repeats the ready text currently shown.
                message = b.tvInfo.text
                onClickListener = CallbackRouter(2, this@TreasureTaskFragment)
            }.show()
            else ViewModelHolder.viewModel.postTask(5)
        }
    }

    override fun onResume() {
        super.onResume()
        GoldTaskRepository.refresh(ViewModelHolder.viewModel)
    }
}
