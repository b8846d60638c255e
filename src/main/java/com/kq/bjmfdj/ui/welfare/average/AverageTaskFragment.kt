/*
 * Runs the average task page. It asks the repository for task 114, and the reply goes to
 * WelfareCallback(3). Replies arrive either through that callback or through the shared resultData
 * LiveData, which is cleared first. The main button hands off to CallbackRouter(6). bindTask
 * stores the task as both goldTask and goldData, keeps its status in taskState and fills the info
 * line with award, count and limit.
 */
package com.kq.bjmfdj.ui.welfare.average

import android.os.Bundle
import android.view.View
import app.ads.CallbackRouter
import app.ads.ResultCallback
import app.ads.TaskCallback
import app.dialog.GoldDialog
import app.gold.WelfareCallback
import com.kq.bjmfdj.data.GoldBaseData
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask114
import com.kq.bjmfdj.ui.welfare.TaskFragment
import com.sh.hydj.R
import dialog.TipDialog
import repository.GoldTaskRepository
import repository.ViewModelHolder

/** Average task (114): each watched reward ad pays the task's award, up to its day limit. */
class AverageTaskFragment : TaskFragment(R.string.title_average, R.string.average_go) {
    var goldData: GoldBaseData? = null
    var goldTask: GoldTask? = null
    val rewardCallback: ResultCallback = TaskCallback(4, this)
    var taskState = 0
    var tipDialog: TipDialog? = null
    var goldDialog: GoldDialog? = null

    fun bindTask(task: GoldTask) {
        goldTask = task
        goldData = task
        val d = task.detail as GoldTask114
        taskState = d.status
        binding?.tvInfo?.text = getString(R.string.average_info, d.real_award, d.count, d.limit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        goldDialog = GoldDialog(requireContext())
        val cb = WelfareCallback(3, this)
        // Without this clear, LiveData would hand the new observer the last stored result at once,
        // which may come from another page.
        GoldTaskRepository.resultData.value = null
        // Only results whose data is a type 114 task pass, since other pages post to the same
        // LiveData.
        GoldTaskRepository.resultData.observe(viewLifecycleOwner) { if ((it?.data as? GoldTask)?.type == 114) cb.onResult(it) }
        GoldTaskRepository.getTask(ViewModelHolder.viewModel, 114, cb)
        binding!!.button.setOnClickListener { CallbackRouter(6, this).onNegativeClick("") }
    }
}
