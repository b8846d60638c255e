package app.text

object Strings {
    /** Joins the parts in order, as Java string concatenation does. */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}
