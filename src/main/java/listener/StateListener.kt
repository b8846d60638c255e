/*
 * Declares a one-method Boolean listener and an empty marker observer interface.
 */
package listener

interface StateListener {
    fun g(): Boolean
}

interface StateObserver
