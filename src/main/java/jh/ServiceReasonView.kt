/*
 * Supplies the Int that each contact-us choice is shown by.
 */
package jh

/** A contact-us choice, topic or reason, shown by its title string. */
interface ServiceReasonView {
    fun get(): Int
}
