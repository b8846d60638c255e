/*
 * TextUtils-based checks: two nulls count as equal, and null or empty is invalid.
 */
package util

import android.text.TextUtils

object IdChecker {
    @JvmStatic
    fun isSame(a: String?, b: String?) = TextUtils.equals(a, b)

    @JvmStatic
    fun isValid(id: String?) = !TextUtils.isEmpty(id)
}
