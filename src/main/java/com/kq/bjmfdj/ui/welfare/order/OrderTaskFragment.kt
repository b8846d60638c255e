/*
 * Shows the order task (type 112) from the repository's task list and submits it once a runtime
 * permission is granted. onViewCreated observes tasksData before calling refresh, so the info text
 * and the button follow each reply. The button is enabled only while status is 1. Clicks go to
 * CallbackRouter(3). canSubmit either reports the permission or requests it, and a grant comes
 * back through onRequestPermissionsResult into submit, which toasts by the reply's success flag.
 */
package com.kq.bjmfdj.ui.welfare.order

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ads.CallbackRouter
import app.ads.ResultCallback
import app.crash.CrashUploadHelper
import app.dialog.PermissionDialog
import app.holder.AppHolder
import app.permission.PermissionConfig
import com.kq.bjmfdj.data.GoldTask
import com.kq.bjmfdj.data.GoldTask114
import com.kq.bjmfdj.ui.welfare.TaskFragment
import com.sh.hydj.R
import repository.GoldTaskRepository
import repository.TaskResult
import repository.ViewModelHolder

/** Order task (112): start, grant [PermissionConfig.permission], submit once for its award. */
class OrderTaskFragment : TaskFragment(R.string.title_order, R.string.order_go) {
    var permissionDialog: PermissionDialog? = null
    private var task: GoldTask? = null

    /** True when granted; else asks for it with request code [rc]. */
    fun canSubmit(rc: Int): Boolean {
        if (CrashUploadHelper.hasPermissions(requireContext(), PermissionConfig.permission)) return true
        // Fragment.requestPermissions routes the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(arrayOf(PermissionConfig.permission), rc)
        return false
    }

    fun submit() {
        // Nothing is sent until tasksData has delivered a type 112 task.
        val t = task ?: return
        GoldTaskRepository.completeTask(ViewModelHolder.viewModel, t.base_id, ResultCallback {
            Toast.makeText(AppHolder.appContext(), if ((it as TaskResult).success) R.string.income_done else R.string.task_limit, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, which matches the single permission asked. Any request
        // code leads to submit, and a cancelled request with empty results does nothing.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) submit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        GoldTaskRepository.tasksData.observe(viewLifecycleOwner) { list ->
            task = list.firstOrNull { it.type == 112 }
            // task is stored even when its detail is missing; the views then keep their previous
            // state.
            val d = task?.detail as GoldTask114? ?: return@observe
            binding?.tvInfo?.text = getString(R.string.order_info, d.real_award, d.count, d.limit)
            binding?.button?.isEnabled = d.status == 1
        }
        GoldTaskRepository.refresh(ViewModelHolder.viewModel)
        binding!!.button.setOnClickListener { CallbackRouter(3, this).onResult(true) }
    }
}
