/*
 * Picks a page fragment and places it in a plain FrameLayout that fills the activity, and
 * TaskFragment subclasses inflate the shared fragment_task layout into that container. The page
 * comes from the "page" extra unless a subclass overrides page(), and it is added only on a fresh
 * start. After recreation the fragment manager's restored page is kept. TaskBinding looks the
 * layout's views up once per inflation, and TaskFragment holds it only between onCreateView and
 * onDestroyView, so callbacks that run later find it null.
 */
package com.kq.bjmfdj.ui.welfare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.MainThreadHelper
import com.kq.bjmfdj.base.BaseActivity
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.ui.welfare.average.AverageTaskFragment
import com.kq.bjmfdj.ui.welfare.order.OrderTaskFragment
import com.sh.hydj.R

/** Hosts one page: by the "page" extra (0 average, 1 income, 2 order) or by a subclass. */
open class TaskActivity : BaseActivity() {
    /**
     * Any other extra, including a missing one (default 0), falls through to the average page.
     */
    open fun page(): Fragment = when (intent.getIntExtra("page", 0)) {
        1 -> InComeFragment()
        2 -> OrderTaskFragment()
        else -> AverageTaskFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container's id is set in code so the fragment can be placed by id without a layout
        // file.
        setContentView(FrameLayout(this).apply { id = R.id.task_container })
        // Skipped when state is restored, because the fragment manager brings the previous page
        // back itself and adding again would stack a second page.
        if (savedInstanceState == null) MainThreadHelper.lazyHelper.value.showFragment(this, page(), R.id.task_container)
    }
}

/** The views of fragment_task. */
class TaskBinding(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tvTaskTitle)
    val tvInfo: TextView = root.findViewById(R.id.tvTaskInfo)
    val taskView: CheckBox = root.findViewById(R.id.taskView)
    val button: Button = root.findViewById(R.id.btnTask)
    val button2: Button = root.findViewById(R.id.btnTask2)
}

/** A page on fragment_task with [title] and the main button's [action] label. */
abstract class TaskFragment(private val title: Int, private val action: Int) : Fragment() {
    var binding: TaskBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task, container, false).also {
            // title and action are string resource ids passed in by each subclass constructor.
            binding = TaskBinding(it).apply { tvTitle.setText(title); button.setText(action) }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view tree is not held after destruction; binding!! is only valid between
        // onCreateView and onDestroyView, and later callbacks must use binding?.
        binding = null
    }
}
