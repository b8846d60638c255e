/*
 * Holds one shared GnTheGetViewModel, built on first access; Kotlin's lazy synchronizes that by
 * default.
 */
package repository

import com.kq.bjmfdj.data.GnTheGetViewModel

object ViewModelHolder {
    @JvmStatic
    val viewModel: GnTheGetViewModel by lazy { GnTheGetViewModel() }
}
