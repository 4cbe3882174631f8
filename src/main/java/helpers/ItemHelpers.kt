package helpers

import com.app.tgtg.model.remote.item.response.Item

/** An item with nothing left to reserve. */
fun Item.isUnavailable(): Boolean = !isAvailable()
