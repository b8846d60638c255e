package elvivex

import android.app.Activity
import android.content.Intent
import com.kq.bjmfdj.ui.setting.account_safety.ElviVexActivity

class ElviVexNavigator {
    fun startActivity(activity: Activity) {
        // The screen opens in the caller's task with no extras, so it reads everything it needs by
        // itself.
        val intent = Intent(activity, ElviVexActivity::class.java)
        activity.startActivity(intent)
    }
}
