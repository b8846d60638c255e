/*
 * Handles clicks on the account-safety screen, with type picking the action. Type 0 finishes the
 * hosting activity. Other types open logout and pass on the account only for a phone-number
 * account.
 */
package elvivex

import android.text.TextUtils
import android.view.View
import com.kq.bjmfdj.ui.setting.account_safety.AccountSafetyFragment
import com.kq.bjmfdj.ui.setting.logout.LogoutActivity

class AccountSafetyClickListener(
    private val fragment: AccountSafetyFragment,
    private val type: Int
) : View.OnClickListener {
    /**
     * accountType and account are read with !!, so both must hold values before a non-zero-type
     * click.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                fragment.requireActivity().finish()
            }
            else -> {
                // Only a phone-number account is handed over to the logout screen
                val phoneNumber =
                    if (TextUtils.equals("手机号", fragment.viewModel.accountType.value!!)) {
                        fragment.viewModel.account.value!!
                    } else {
                        ""
                    }
                LogoutActivity.startActivity(fragment.requireActivity(), phoneNumber)
            }
        }
    }

}
