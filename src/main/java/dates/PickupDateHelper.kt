/*
 * Checks only the start of the item's pickup interval against today and tomorrow, using the app's
 * date extensions.
 */
package dates

import app.util.isDateToday
import app.util.isTomorrow
import com.app.tgtg.model.remote.item.response.Item

object PickupDateHelper {
    /** Pickup is today or tomorrow; a later pickup date gets its own notice at checkout. */
    fun isCertainDate(item: Item): Boolean {
        val start = item.pickupInterval.intervalStart
        return start.isDateToday() || start.isTomorrow()
    }
}
