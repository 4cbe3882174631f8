/*
 * Lets a view model emit a navigation event by setting it as the LiveEvent's value.
 */
package navigation

import app.events.LiveEvent

/** The screen changes a view model asks for; its activity observes them, each once. */
class Navigator : LiveEvent<NavigationEvent>() {
    fun post(event: NavigationEvent) {
        setValue(event)
    }
}
