/*
 * Reacts to a dialog closing, using the index to decide both the action and the type of target.
 * Index 0 builds and shows the fragment's reward dialog from the new-user task. Index 1 stops the
 * fragment's refreshing. Any other index finishes a WXEntryActivity. If the target is not of the
 * type its branch expects, the cast throws ClassCastException.
 */
package app.gold

import android.content.DialogInterface
import com.kq.bjmfdj.data.GoldTask102Per
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.sh.hydj.wxapi.WXEntryActivity
import app.dialog.RewardDialog
import app.ads.CallbackRouter
import repository.GoldTaskRepository

class WelfareDismissListener(
    val index: Int,
    val target: Any?
) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (this.index) {
            0 -> {
                val fragment = this.target as WelfareFragment
                // The reward dialog is created at most once per fragment and then reused, with its
                // click listener set only at creation.
                if (fragment.rewardDialog == null) {
                    val rewardDialog = RewardDialog(
                        fragment.requireContext()
                    )
                    rewardDialog.onClickListener =
                        CallbackRouter(
                            5,
                            fragment
                        )
                    fragment.rewardDialog = rewardDialog
                }

                // With no task value, the dialog may still be created but is never shown.
                val task = GoldTaskRepository.newUserTaskData.value
                if (task != null) {


                    // A null detail skips the rest; a detail of another type throws
                    // ClassCastException.
                    val per102 = task.detail as GoldTask102Per?
                    if (per102 != null) {
                        fragment.rewardDialog?.goldText = per102.award.toString()

                        // Status 3 selects style 2; every other status selects style 3. The style
                        // is set before refreshView so the view reflects it.
                        val dialogStyle = if (per102.status == 3) {
                            2
                        } else {
                            3
                        }
                        fragment.rewardDialog?.let {
                            it.style = dialogStyle
                            it.refreshView()
                        }
                        fragment.rewardDialog?.show()
                        // This attaches a new DismissListener to fragment.dialog, which is a
                        // separate property from rewardDialog.
                        fragment.dialog?.setOnDismissListener(
                            DismissListener()
                        )
                    }
                }
            }

            1 -> {
                val fragment = this.target as WelfareFragment
                fragment.setRefreshing(false)
            }

            else -> {
                val activity = this.target as WXEntryActivity
                activity.finish()
            }
        }
    }
}
