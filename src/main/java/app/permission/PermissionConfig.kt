package app.permission

import android.Manifest

/** The permission the order task needs. */
object PermissionConfig {
    const val permission = Manifest.permission.READ_PHONE_STATE
}
