/*
 * The handled flag lives on the event, so a second observer of the same event gets nothing.
 */
package app.event

import androidx.lifecycle.Observer

/** Passes each event's content to onEventUnhandled once. */
class EventObserver<T>(private val onEventUnhandled: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandled)
    }
}
