/*
 * Plain state for one source fetch: its strategy helper, its callback and the in-flight fields,
 * which stay null until set.
 */
package app.engine

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.ModelLoader

/** State of one source fetch (Glide's own SourceGenerator is package-private). */
class SourceGenerator(val helper: Helper, val callback: Callback) {
    var loadData: ModelLoader.LoadData<*>? = null
    var originalKey: Key? = null
    var dataToCache: Any? = null

    class Helper(val diskCacheStrategy: DiskCacheStrategy)

    /**
     * Receives a fetch's outcome: onFetchReady with the data and its keys, or onFetchFailed with
     * the exception, each along with the fetcher and data source.
     */
    interface Callback {
        fun reschedule(reason: Int)
        fun onFetchReady(sourceKey: Key?, data: Any?, fetcher: DataFetcher<*>, dataSource: DataSource, attemptedKey: Key?)
        fun onFetchFailed(attemptedKey: Key?, e: Exception, fetcher: DataFetcher<*>, dataSource: DataSource)
    }
}
