/*
 * Declares a one-method check that answers, as a Boolean, whether something is enabled.
 */
package check

interface EnabledCheck {
    fun isEnabled(): Boolean
}
