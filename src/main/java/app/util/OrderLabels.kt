/*
 * Fills two labels for an order; a null store or item name shows as empty.
 */
package app.util

import android.content.Context
import android.widget.TextView

/**
 * Shows a store's name and the item's name; more than one item puts the count in front.
 */
fun Context.bindStoreAndItemNames(storeView: TextView, storeName: String?, itemView: TextView, itemName: String?, quantity: Int) {
    storeView.text = storeName.orEmpty()
    // Three of "Bagel" gives "3 x Bagel"; a quantity of 1, 0 or below shows the name alone.
    itemView.text = if (quantity > 1) "$quantity x ${itemName.orEmpty()}" else itemName.orEmpty()
}

/**
 * Only calls bindStoreAndItemNames.
 */
fun Context.bindBottomSheetLabels(storeView: TextView, storeName: String?, itemView: TextView, itemName: String?, quantity: Int) =
    bindStoreAndItemNames(storeView, storeName, itemView, itemName, quantity)
