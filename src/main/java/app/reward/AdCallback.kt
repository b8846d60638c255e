package app.reward

/** Reward ad events: shown (with the ad) and finished (closed). */
interface AdCallback {
    fun onAdShow(item: Any?)
    fun onAdFinished()
}
