package itemstatus

import app.util.getAdjustedTimeMillis
import app.util.parseUtcMillis
import com.app.tgtg.model.remote.item.response.Item

/** The item's pickup window has started. */
fun Item.isCurrent(): Boolean = parseUtcMillis(pickupInterval.intervalStart) <= getAdjustedTimeMillis()
