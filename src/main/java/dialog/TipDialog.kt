/*
 * A reusable two-button dialog. The layout and the button handlers are set once at construction.
 * message can change at any time, because show() copies it into the text view on each call.
 * Subclasses override refresh to rebuild message, then call super to display it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.sh.hydj.R

/** A message and two buttons; a click closes it and goes to [onClickListener]. Default: the task-limit notice. */
open class TipDialog(context: Context) : Dialog(context) {
    var onClickListener: DialogClickListener? = null
    var message: CharSequence = context.getString(R.string.task_limit)
    val textView: TextView

    init {
        setContentView(R.layout.dialog_task)
        textView = findViewById(R.id.tvTaskMsg)
        // The dialog closes before the listener runs, and both buttons pass the message as it is
        // at click time.
        findViewById<View>(R.id.btnTaskOk).setOnClickListener { dismiss(); onClickListener?.onPositiveClick(message.toString()) }
        findViewById<View>(R.id.btnTaskNo).setOnClickListener { dismiss(); onClickListener?.onNegativeClick(message.toString()) }
    }

    fun labels(ok: Int, no: Int) {
        findViewById<TextView>(R.id.btnTaskOk).setText(ok)
        findViewById<TextView>(R.id.btnTaskNo).setText(no)
    }

    open fun refresh() {
        textView.text = message
    }

    override fun show() {
        refresh()
        super.show()
    }
}
