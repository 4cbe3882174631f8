/*
 * Copies the listed fields in place instead of swapping the object, so every list and view holding
 * this instance sees the new values; fields not assigned here keep their old ones.
 */
package app.discover2

import com.app.tgtg.model.remote.item.response.Item

/**
 * Takes over the server's current state of the item, so the row that holds this instance shows it.
 */
internal fun Item.refresh(updated: Item) {
    information = updated.information
    store = updated.store
    pickupInterval = updated.pickupInterval
    pickupLocation = updated.pickupLocation
    purchaseEnd = updated.purchaseEnd
    itemsAvailable = updated.itemsAvailable
    itemState = updated.itemState
    favorite = updated.favorite
    distance = updated.distance
    userPurchaseLimit = updated.userPurchaseLimit
}
