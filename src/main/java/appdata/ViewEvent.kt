/*
 * Closed set of UI events: five stateless singletons and three wrappers that each carry a callback
 * lambda.
 */
package appdata

sealed class ViewEvent {
    object Retry : ViewEvent()
    object Back : ViewEvent()
    object Refresh : ViewEvent()
    object Cancel : ViewEvent()
    object Dismiss : ViewEvent()

    class ClickAction(val action: () -> Unit) : ViewEvent()
    class ConfirmAction(val action: () -> Unit) : ViewEvent()
    class ActionHolder(val action: () -> Unit) : ViewEvent()
}
