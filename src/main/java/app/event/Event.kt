/*
 * handled is public and writable, so setting it directly also makes getContentIfNotHandled return
 * null.
 */
package app.event

/** A value that observers take once; peekContent reads it without taking it. */
open class Event<out T>(@JvmField val content: T) {
    @JvmField
    var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }

    fun peekContent(): T = content
}
