/*
 * Declares a single-method callback that takes one nullable value of any type.
 */
package event

interface EventCallback {
    fun c(o: Any?)
}
