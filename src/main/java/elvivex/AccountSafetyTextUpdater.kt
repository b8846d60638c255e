/*
 * Writes each pushed value into the account-safety binding. A non-zero type sets the account-type
 * label, and type 0 sets the account text.
 */
package elvivex

import android.text.TextUtils
import com.kq.bjmfdj.ui.setting.account_safety.AccountSafetyFragment

class AccountSafetyTextUpdater(
    private val fragment: AccountSafetyFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        if (type != 0) {
            fragment.binding!!.tvAccountType.text = value as String?
            return
        }
        val phoneNumber: String? = value as String?
        if (TextUtils.equals("手机号", fragment.viewModel.accountType.value!!)) {
            // Mask the middle digits of the phone number
            if (phoneNumber!!.isNotEmpty() && phoneNumber.length >= 11) {
                // For example, 12345678901 becomes 123****8901, keeping the first three characters
                // and those from index 7 on. A value shorter than 11 leaves the text unchanged.
                val phone_prex: String = phoneNumber.substring(0, 3)
                val phone_suf: String = phoneNumber.substring(7)
                fragment.binding!!.tvAccount.text = "$phone_prex****$phone_suf"
            }
        } else {
            fragment.binding!!.tvAccount.text = phoneNumber
        }
    }
}
