/*
 * Each field is a lambda that builds a new instance on every call, some of them with preset state.
 */
package app.ads

/** Factories of the lazy singletons. */
object Initializers {
    @JvmField val sdkManager: () -> SdkManager = { SdkManager() }
    @JvmField val mainThreadHelper: () -> MainThreadHelper = { MainThreadHelper() }
    /**
     * Always yields null.
     */
    @JvmField val lazyValue: () -> Any? = { null }
    @JvmField val dramaListHelper: () -> DramaListHelper = { DramaListHelper() }
    @JvmField val SPLASH_AD_HOLDER: () -> SplashAdHolder = { SplashAdHolder() }
    // -1: no running segment; paused, so the first resume() starts one
    @JvmField val PLAY_TIMER: () -> PlayTimer = { PlayTimer().apply { startSec = -1L; paused = true } }
    /**
     * Episodes and dramas start as empty lists.
     */
    @JvmField val DRAMA_CACHE: () -> DramaCache = { DramaCache().apply { episodes = ArrayList(); dramas = ArrayList() } }
    @JvmField val SPLASH_STATE: () -> SplashState = { SplashState() }
    @JvmField val FLAG_HOLDER: () -> FlagHolder = { FlagHolder() }
    /**
     * The item list starts empty rather than null.
     */
    @JvmField val ITEM_HOLDER: () -> ItemHolder = { ItemHolder().apply { items = ArrayList<Any>() } }
}
