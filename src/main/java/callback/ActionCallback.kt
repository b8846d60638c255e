/*
 * Declares a one-method callback whose implementers reset their update state.
 */
package callback

interface ActionCallback {
    fun resetUpdateState()
}
