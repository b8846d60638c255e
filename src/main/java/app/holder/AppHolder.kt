package app.holder

import android.content.Context
import android.content.SharedPreferences
import com.kq.bjmfdj.GnApplication

/** The app context and the lazily made SDK initializer. */
object AppHolder {
    private val initializer by lazy { AdInitializer() }

    @JvmStatic
    fun getApp(): GnApplication = GnApplication.instance!!

    @JvmStatic
    fun appContext(): Context = getApp()

    @JvmStatic
    fun adInitializer(): AdInitializer = initializer

    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** True when the Nubia identity provider is installed. */
    @JvmStatic
    fun isNubiaIdentityInstalled(ctx: Context): Boolean = ctx.packageManager.resolveContentProvider("cn.nubia.identity", 0) != null
}
