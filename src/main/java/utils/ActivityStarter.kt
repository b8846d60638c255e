package utils

import android.content.Intent
import app.holder.AppHolder

object ActivityStarter {
    /** Starts from the app context, so in a new task. */
    @JvmStatic
    fun startActivity(intent: Intent) = AppHolder.appContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
