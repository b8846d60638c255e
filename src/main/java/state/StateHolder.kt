/*
 * Implementers supply one read-only Boolean, enabled.
 */
package state

interface StateHolder {
    val enabled: Boolean
}
