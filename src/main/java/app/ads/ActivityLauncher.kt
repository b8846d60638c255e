/*
 * Opens TaskActivity on one of three pages, chosen by an int extra.
 */
package app.ads

import android.app.Activity
import android.content.Intent
import com.kq.bjmfdj.ui.welfare.TaskActivity

/** Opens the task and income pages in [TaskActivity]. */
object ActivityLauncher {
    /**
     * The "page" extra picks the page: 0 is the average task, 1 is income and 2 is the order task.
     */
    private fun start(activity: Activity, page: Int) =
        activity.startActivity(Intent(activity, TaskActivity::class.java).putExtra("page", page))

    fun startAverageTask(activity: Activity) = start(activity, 0)

    fun startInCome(activity: Activity) = start(activity, 1)

    fun startOrderTask(activity: Activity) = start(activity, 2)
}
