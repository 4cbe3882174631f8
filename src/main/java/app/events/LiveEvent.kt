/*
 * Each observer is registered inside a wrapper. setValue marks every wrapper pending before
 * dispatch, and a wrapper passes a value on only while it is pending, then clears the mark. So a
 * new observer never gets the value held before it subscribed. The wrappers map links each
 * caller's observer to its wrapper so it can be removed later.
 */
package app.events

import app.event.Event
import app.event.EventObserver

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** LiveData whose observers get each value set after they started observing, once, and not again on re-subscription. */
open class LiveEvent<T> : MutableLiveData<T>() {
    private val wrappers = HashMap<Observer<in T>, Wrapper>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = Wrapper(observer)
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = Wrapper(observer)
        wrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Accepts either the caller's observer or its wrapper; removing by identity from values
        // also drops the map entry when the wrapper is passed.
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        wrappers.values.removeAll { it === wrapper }
        super.removeObserver(wrapper)
    }

    override fun setValue(value: T?) {
        wrappers.values.forEach { it.pending = true }
        super.setValue(value)
    }

    private inner class Wrapper(val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}

/** Observes a LiveData of events, handing each event's content on once. */
fun <T> androidx.lifecycle.LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandled: (T) -> Unit) =
    observe(owner, EventObserver(onEventUnhandled))
