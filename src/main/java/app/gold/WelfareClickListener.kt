/*
 * Routes taps on the welfare screen to an action chosen by the index fixed when the listener is
 * built. That action is one of: a tip, the rules, login, a task request, or launching another
 * screen. Indexes 0 and 7 first check fragment.loggedIn and send users who are not logged in to
 * login. Index 11 always goes to login. Any index with no branch of its own, including negatives,
 * falls through to the bottom-section tip.
 */
package app.gold

import android.content.Context
import android.content.Intent
import android.view.View
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskActivity
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskActivity
import com.sh.hydj.R
import app.ads.LoginHelper
import app.ads.ActivityLauncher

class WelfareClickListener(
    val fragment: WelfareFragment,
    val index: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Each branch returns right away, so exactly one action runs per tap.
        when (this.index) {
            1 -> {
                val rule = fragment.getString(R.string.welfare_new_bnt)
                // The binding!! calls need the fragment's view binding to be present; a tap after
                // it is cleared throws NullPointerException.
                fragment.showTip(1, rule, fragment.binding!!.content.tvXjGet)
                return
            }

            2 -> {
                val rule = fragment.getString(R.string.welfare_daily_bnt_next)
                fragment.showTip(2, rule, fragment.binding!!.content.tvXspGet)
                return
            }

            14 -> {
                fragment.showRules()
                return
            }

            // Indexes 9 and 10 share one branch; when this call returns true, the tap does
            // nothing.
            9, 10 -> {
                val vip = com.bumptech.glide.c.q().a()
                if (vip) {
                    return
                }
                ActivityLauncher.startAverageTask(fragment.requireActivity())
                return
            }

            0 -> {
                if (!fragment.loggedIn) {
                    LoginHelper.startLogin(fragment.requireActivity())
                    return
                }
                // Reached only when loggedIn is true; otherwise the login screen opens instead and
                // no request is made.
                fragment.requestTask(false)
                return
            }

            // Six different indexes all open the same income screen with no login check.
            3, 4, 5, 6, 12, 13 -> {
                ActivityLauncher.startInCome(fragment.requireActivity())
                return
            }

            8 -> {
                val vip2 = com.bumptech.glide.c.q().a()
                if (vip2) {
                    return
                }
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, LuckyTaskActivity::class.java)
                // Passing a null String still puts the "type" key into the extras, with a null
                // value.
                intent.putExtra("type", null as String?)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                return
            }

            7 -> {
                if (!fragment.loggedIn) {
                    LoginHelper.startLogin(fragment.requireActivity())
                    return
                }
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, TreasureTaskActivity::class.java)
                intent.putExtra("type", null as String?)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                return
            }

            // Unlike indexes 0 and 7, this branch ignores loggedIn and always opens login.
            11 -> {
                LoginHelper.startLogin(fragment.requireActivity())
                return
            }

            else -> {
                // This tip uses id 3 and is anchored to the bottom section's view, not to the
                // content section.
                val rule = fragment.getString(R.string.welfare_new_kj)
                fragment.showTip(3, rule, fragment.binding!!.bottom.tvXjGet)
                return
            }
        }
    }
}
