/*
 * Plain JUnit tests of episode lookup in a drama cache and of the new and potential flags on list
 * rows, using dramas built with a chosen age and level.
 */
package app.ads

import com.bytedance.sdk.djx.model.DJXDrama
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Episode lookup and row flags. */
class DramaRulesTest {
    private fun drama(id: Long, index: Int = 1, ageDays: Long = 0, level: Int = -1) = DJXDrama().also {
        it.id = id; it.index = index; it.isPotential = level >= 0; it.levelLabel = level
        // createTime is in seconds, so each day of age subtracts 86400.
        it.createTime = System.currentTimeMillis() / 1000 - ageDays * 86400
    }

    @Test
    fun findEpisodeFallsBackToDramaAtItsIndex() {
        val cache = Initializers.DRAMA_CACHE()
        cache.dramas.add(drama(7, index = 4))
        assertEquals(listOf(7L, 4L, 0L), cache.findEpisode(7)!!.let { listOf(it.dramaId, it.index.toLong(), it.position) })
        // A stored episode record wins over the drama's own index: position 500 replaces 0.
        cache.episodes.add(PlayItem(7, 9, 500))
        assertEquals(500L, cache.findEpisode(7)!!.position)
        assertNull(cache.findEpisode(8))
    }

    @Test
    fun rowFlagsNewWithinTwoWeeksAndPotentialAtLevelOne() {
        val flags = { d: DJXDrama -> DramaListHelper.toListItem(DramaListHelper(), d).let { listOf(it.newFlag, it.potentialFlag) } }
        // Two weeks is 14 days, so 10 days old is new and 15 is not. Only level 1 sets potential;
        // level 2 does not.
        assertEquals(listOf(1, 0), flags(drama(1, ageDays = 10)))
        assertEquals(listOf(0, 1), flags(drama(1, ageDays = 15, level = 1)))
        assertEquals(listOf(0, 0), flags(drama(1, ageDays = 15, level = 2)))
    }
}
