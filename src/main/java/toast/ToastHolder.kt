/*
 * A single process-wide slot for one Toast, null until assigned.
 */
package toast

import android.widget.Toast

object ToastHolder {
    var toast: Toast? = null
}
