/*
 * Forwards a click to the header's onChangeLocation callback; nothing happens when that callback
 * is null.
 */
package app.rating

import android.view.View
import com.app.tgtg.customview.LocationHeaderView

class LocationHeaderClickListener(private val header: LocationHeaderView) : Function1<View, Unit> {
    override fun invoke(it: View) {
        header.onChangeLocation?.invoke()
    }
}
