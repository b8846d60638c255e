package testutil

import android.os.Looper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.job
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import repository.ViewModelHolder

/** Idles the main looper until [done] holds and no view-model call is left running (bounded). */
fun settle(done: () -> Boolean = { true }) {
    repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done() && ViewModelHolder.viewModel.viewModelScope.coroutineContext.job.children.none()) return; Thread.sleep(5) }
    assertTrue("not settled", done())
}
