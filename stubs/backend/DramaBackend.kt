// Stand-in for the app backend's drama calls: watched seconds, play history and search words, per user.
package backend

import com.kq.bjmfdj.data.PostDramaHistoryInfo

object DramaBackend {
    val history = HashMap<String, LinkedHashMap<Int, PostDramaHistoryInfo>>()
    val searches = HashMap<String, ArrayList<String>>()

    /** Adds to today's watched seconds (the daily-watch award). */
    fun view(token: String?, sec: Int) = synchronized(Backend) { Backend.user(token).watched += sec }

    /** One entry per drama, the latest last. */
    @Synchronized
    fun addHistory(token: String?, info: PostDramaHistoryInfo) =
        history.getOrPut(token ?: "") { LinkedHashMap() }.run { remove(info.id); put(info.id, info) }

    /** Most recent first, no repeats. */
    @Synchronized
    fun search(token: String?, word: String) = searches.getOrPut(token ?: "") { ArrayList() }.run { remove(word); add(0, word) }
}
