package app.ads

/** A finished episode: drama, episode index and position (ms) to seek to on replay. */
class PlayItem(@JvmField val dramaId: Long, @JvmField val index: Int, @JvmField val position: Long)
