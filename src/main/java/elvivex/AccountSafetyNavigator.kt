/*
 * Opens the account-safety screen from the given activity.
 */
package elvivex

import android.app.Activity
import android.content.Intent
import com.kq.bjmfdj.ui.setting.account_safety.AccountSafetyActivity

class AccountSafetyNavigator {
    fun startActivity(activity: Activity) {
        activity.startActivity(Intent(activity, AccountSafetyActivity::class.java))
    }
}
