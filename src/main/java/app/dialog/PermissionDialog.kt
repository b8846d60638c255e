/*
 * A tip dialog whose message depends on permissionState.
 */
package app.dialog

import android.content.Context
import com.sh.hydj.R
import dialog.DialogClickListener
import dialog.TipDialog

/** Order-task submit dialog; [permissionState] 1 = granted. */
class PermissionDialog(context: Context) : TipDialog(context) {
    var permissionState = 0

    fun setClickListener(listener: DialogClickListener) {
        onClickListener = listener
    }

    override fun refresh() {
        // Any state other than 1, including the default 0, shows the perm_need text.
        message = context.getString(if (permissionState == 1) R.string.perm_ok else R.string.perm_need)
        super.refresh()
    }
}
