/*
 * A no-argument action that a lambda can implement, since it is a fun interface.
 */
package app.ads

fun interface ConfirmAction {
    fun execute()
}
