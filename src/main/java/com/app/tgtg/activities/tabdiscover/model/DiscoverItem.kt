package com.app.tgtg.activities.tabdiscover.model

import android.os.Parcelable

/**
 * An entry of a discover list or carousel: a store item or a placeholder.
 */
interface DiscoverItem : Parcelable {
    /** True when [o] would show the same as this entry, so the row need not be redrawn. */
    fun displayedParametersAreEqual(o: Any): Boolean
}
