/*
 * Looks up a package by name through the PackageManager. A NameNotFoundException becomes null
 * here, and false in hasPackage.
 */
package packages

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageUtils {
    /** Null when the package is not installed. */
    @JvmStatic
    fun getPackageInfo(ctx: Context, pkg: String, flags: Int): PackageInfo? =
        try { ctx.packageManager.getPackageInfo(pkg, flags) } catch (e: PackageManager.NameNotFoundException) { null }

    @JvmStatic
    fun hasPackage(ctx: Context, pkg: String) = getPackageInfo(ctx, pkg, 0) != null
}
