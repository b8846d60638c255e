/*
 * Tests small Glide-side helpers built on TypedHolder: data-URL fetch results routed to a
 * SourceGenerator, write locks released back to a pool, a bitmap returned to its pool when the
 * source stream has failed, and a WelfareCallback(5) transcoder that wraps a bitmap. The callback
 * records each call as a string in calls, so fetchCallbacks can assert the exact order across its
 * four fetches.
 */
package app.support

import android.graphics.Bitmap
import app.cache.LockPool
import app.cache.WriteLock
import app.engine.SourceGenerator
import app.gold.WelfareCallback
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.model.DataUrlLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.util.pool.FactoryPools
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock

@RunWith(RobolectricTestRunner::class)
class GlideHelpersTest {
    private val calls = ArrayList<String>()
    private val cb = object : SourceGenerator.Callback {
        override fun reschedule(reason: Int) { calls += "reschedule $reason" }
        override fun onFetchReady(sourceKey: Key?, data: Any?, fetcher: DataFetcher<*>, dataSource: DataSource, attemptedKey: Key?) { calls += "ready" }
        override fun onFetchFailed(attemptedKey: Key?, e: Exception, fetcher: DataFetcher<*>, dataSource: DataSource) { calls += "failed" }
    }

    // A real data-URL fetch drives TypedHolder's callbacks
    private fun fetch(url: String, strategy: DiskCacheStrategy, current: Boolean): SourceGenerator {
        val loader = DataUrlLoader.StreamFactory<String>().build(MultiModelLoaderFactory(FactoryPools.threadSafeList()))
        val data = loader.buildLoadData(url, 1, 1, Options())!!
        val gen = SourceGenerator(SourceGenerator.Helper(strategy), cb)
        gen.loadData = if (current) data else loader.buildLoadData(url, 1, 1, Options())
        data.fetcher.loadData(Priority.NORMAL, TypedHolder(0, data, gen))
        return gen
    }

    @Test
    fun fetchCallbacks() {
        val png = "data:image/png;base64,iVBORw0KGgo="
        // When loadData is a different object, the result is ignored: nothing is kept for caching
        // and no callback fires.
        assertTrue(fetch(png, DiskCacheStrategy.DATA, false).dataToCache == null && calls.isEmpty())
        // With the same load data and the DATA strategy, the stream is kept in dataToCache and the
        // generator asks for a reschedule with reason 2.
        assertTrue(fetch(png, DiskCacheStrategy.DATA, true).dataToCache is InputStream)
        // With NONE, nothing is cached and the result is reported as ready.
        fetch(png, DiskCacheStrategy.NONE, true)
        // A malformed data URL makes the fetch fail.
        fetch("data:bad", DiskCacheStrategy.DATA, true)
        assertEquals(listOf("reschedule 2", "ready", "failed"), calls)
    }

    @Test
    fun writeLockGoesBackToPool() {
        val holder = TypedHolder(12)
        val locks = holder.primary as HashMap<String?, Any?>
        // The lock is held twice and has two interested threads.
        val w = WriteLock().apply { interestedThreads = 2; lock.lock(); lock.lock() }
        locks["k"] = w
        // After the first release one thread is still interested, so the lock stays in the map.
        holder.releaseLock("k")
        assertTrue(locks["k"] === w && w.interestedThreads == 1)
        // After the second release the count reaches zero, so the entry is removed, the lock goes
        // back to the pool and it is fully unlocked.
        holder.releaseLock("k")
        assertTrue(locks.isEmpty() && (holder.secondary as LockPool).locks.peek() === w && !(w.lock as ReentrantLock).isLocked)
        var thrown = 0
        // Releasing a key that is not in the map throws NullPointerException, and releasing a
        // fresh WriteLock throws IllegalStateException.
        try { holder.releaseLock("k") } catch (e: NullPointerException) { thrown++ }
        locks["z"] = WriteLock()
        try { holder.releaseLock("z") } catch (e: IllegalStateException) { thrown++ }
        assertEquals(2, thrown)
    }

    @Test
    fun streamErrorReturnsBitmapToPoolAndTranscoderWraps() {
        val failing = object : InputStream() { override fun read(): Int = throw IOException("cut") }
        val stream = ExceptionPassthroughInputStream.obtain(failing)
        // The read fails once, so the wrapper now holds the IOException.
        try { stream.read() } catch (e: IOException) {}
        val pool = LruBitmapPool(1 shl 20)
        val bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        var msg: String? = null
        // onDecodeComplete finds the stored exception, puts the bitmap back in the pool and
        // rethrows the exception.
        try { TypedHolder(0, null, stream).onDecodeComplete(pool, bmp) } catch (e: IOException) { msg = e.message }
        assertEquals("cut", msg)
        // getDirty hands back this same bitmap, which proves it was returned to the pool.
        assertSame(bmp, pool.getDirty(4, 4, Bitmap.Config.ARGB_8888))

        // transcode wraps the same bitmap in a drawable resource without copying it.
        val res = WelfareCallback(5, RuntimeEnvironment.getApplication().resources).transcode(BitmapResource(bmp, pool), Options())!!
        assertSame(bmp, res.get().bitmap)
    }
}
