package app.cache

import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** A disk-cache write lock and the count of threads waiting on it. */
class WriteLock {
    val lock: Lock = ReentrantLock()
    var interestedThreads = 0
}

/** Spare write locks; the caller keeps at most 10. */
class LockPool(val type: Int) {
    val locks: Queue<WriteLock> = ArrayDeque()
}
