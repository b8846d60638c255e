package oaid

import android.content.Context

/** The OAID client, bound to the application context. */
class OaidClient(context: Context) {
    @JvmField
    val context: Context = context.applicationContext
}
