package app.orderview

import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * Small notifier for order changes: every listener is called with the new value
 * each time [orderChanged] is set.
 */
object OrderChangeNotifier {

    // Listeners called with each new order change value
    val listeners: MutableList<(String) -> Unit> = mutableListOf()

    /**
     * Observable delegate that passes each new order change value to all [listeners].
     */
    private val orderChangedDelegate = Delegates.observable("") { kProperty: KProperty<*>, ol: String, nw: String ->
        listeners.forEach {
            // Listeners run in the order they were added, on the thread that set the value.
            it(nw)
        }
    }

    /**
     * Setting the same value again still notifies, since observable calls the handler on every
     * assignment.
     */
    var orderChanged: String by orderChangedDelegate
}
