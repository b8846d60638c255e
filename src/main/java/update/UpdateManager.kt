package update

/** State of the in-app update flow. */
object UpdateManager {
    @JvmField
    var updating = false

    @JvmStatic
    fun exitUpdate() {
        updating = false
    }
}
