package rtclog

object LogChannel {
    /** The app's Volc native log channel. */
    @JvmField
    var id = 1
}
