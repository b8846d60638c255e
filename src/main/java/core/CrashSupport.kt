/*
 * Holds process-wide shared state: an on/off flag, a callback list open to concurrent change, and
 * a single background thread that runs posted tasks in the order they were posted.
 */
package core

import com.apm.insight.CrashInfoCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** Gate for crash attachment uploads. */
object ExternalFileSwitch {
    @JvmField
    var enabled = true

    @JvmStatic
    fun isEnabled() = enabled
}

class CallbackRegistry {
    @JvmField
    val callbacks = CopyOnWriteArrayList<CrashInfoCallback>()

    companion object {
        @JvmField
        val holder = CallbackRegistry()
    }
}

/** One background thread that runs posted tasks in order. */
class TaskDispatcher private constructor() {
    /**
     * A daemon thread, so queued tasks do not keep the process alive at exit.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "report").apply { isDaemon = true } }

    fun post(task: Runnable) = executor.execute(task)

    companion object {
        // Built on the first getInstance call; by lazy makes that creation thread-safe.
        private val single by lazy { TaskDispatcher() }

        @JvmStatic
        fun getInstance() = single
    }
}
