/*
 * Holds one shared DefaultHolder, created on the first lazyValue.value access; Kotlin's lazy
 * synchronizes that by default.
 */
package holder

class DefaultHolder {
    companion object {
        @JvmField
        val lazyValue: Lazy<DefaultHolder> = lazy { DefaultHolder() }
    }
}
