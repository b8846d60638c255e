/*
 * Handles the two buttons of a dialog opened from an InComeFragment. Confirm reads the fragment's
 * currentType and the repository's income data. The exchange result comes back through a
 * ResultCallback and is cast to Boolean to pick the done or fail toast, which is shown on the
 * application context. Cancel does nothing.
 */
package listener

import android.widget.Toast
import app.ads.LoginHelper
import app.ads.ResultCallback
import com.kq.bjmfdj.GnApplication
import com.kq.bjmfdj.ui.income.InComeFragment
import com.sh.hydj.R
import dialog.DialogClickListener
import repository.GoldTaskRepository
import repository.ViewModelHolder

/** Exchange dialog: a withdraw with no Alipay bound starts the binding, else the exchange runs. */
class IncomeDialogClickListener(private val fragment: InComeFragment) : DialogClickListener {
    override fun onPositiveClick(positive: String) {
        val main = GnApplication.instance?.mainActivity
        // The login branch needs type 1, a live main activity and no Alipay value. Income data
        // that has not loaded yet also counts as no Alipay.
        if (fragment.currentType == 1 && GoldTaskRepository.incomeData.value?.alipay == null && main != null) {
            LoginHelper.lazyInstance.value.loginWithAlipay(main, false, null)
            return
        }
        ViewModelHolder.viewModel.exchange(fragment.currentType, ResultCallback {
            Toast.makeText(GnApplication.instance, if (it as Boolean) R.string.income_done else R.string.income_fail, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onNegativeClick(negative: String) {
    }
}
