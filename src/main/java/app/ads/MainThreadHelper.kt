/*
 * Runs work on the main thread or on a background coroutine, logs under the caller's class name,
 * and shows fragments inside an activity.
 */
package app.ads

import app.text.Strings
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.kq.bjmfdj.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainThreadHelper {
    val lazyValue = lazy(Initializers.lazyValue)
    var fragmentCounter = 0


    /**
     * This scope uses Dispatchers.Default and nothing here cancels it; launch() runs each task on
     * it.
     */
    val scope = CoroutineScope(Dispatchers.Default)
    val mainHandler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    fun launch(task: Runnable) {
        scope.launch {
            task.run()
        }
    }

    companion object {
        @JvmField val lazyHelper = lazy(Initializers.mainThreadHelper)

        /**
         * When debug is true the message is logged at debug level, otherwise at warning level, and
         * the tag is the owner's class name.
         */
        @JvmStatic fun log(message: String, debug: Boolean, owner: Any) {
             val tag = owner::class.java.name
            if (debug) {
                Log.d(tag, message)
            } else {
                Log.w(tag, message)
            }
        }
    }

     fun showFragment(activity: BaseActivity, fragment: Fragment?, containerId: Int) {
        if (fragment == null) return
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        // A fragment that already has a tag is treated as added and is only shown. An untagged
        // fragment is added to containerId under a new tag.
        if (fragment.tag != null) {
            transaction.apply {
                show(fragment)
                commitAllowingStateLoss()
            }
        } else {
            // fragmentCounter is post-incremented, so the first add passes "0" and each later add
            // a higher number, which keeps tags distinct within one helper.
            transaction.add(
                containerId,
                fragment,
                Strings.concat(
                    fragment::class.java.name,  // 等同于 fragment.javaClass.name
                    (fragmentCounter++).toString(),
                    "fl"
                )
            ).show(fragment)
            // commitAllowingStateLoss still commits after state saving, but the change can be lost
            // on restore.
            transaction.commitAllowingStateLoss()
        }
    }
}
