/*
 * Screen with no layout of its own that shows a confirm dialog and finishes once the dialog is
 * dismissed. Confirming asks the shared view model to log out with the phone extra and no
 * callback.
 */
package com.kq.bjmfdj.ui.setting.logout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kq.bjmfdj.base.BaseActivity
import com.sh.hydj.R
import dialog.DialogClickListener
import dialog.TipDialog
import repository.ViewModelHolder

/** Confirms closing the account ("phone" names a phone account), then signs out. */
class LogoutActivity : BaseActivity(), DialogClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TipDialog(this).apply {
            // A missing phone extra is passed to the format as null.
            message = getString(R.string.logout_confirm, intent.getStringExtra("phone"))
            onClickListener = this@LogoutActivity
            // Finishing on dismiss covers both buttons and a back cancel.
            setOnDismissListener { finish() }
        }.show()
    }

    override fun onPositiveClick(positive: String) {
        ViewModelHolder.viewModel.logout(intent.getStringExtra("phone"), null)
    }

    override fun onNegativeClick(negative: String) {
    }

    companion object {
        fun startActivity(activity: Activity, phone: String) =
            activity.startActivity(Intent(activity, LogoutActivity::class.java).putExtra("phone", phone))
    }
}
