/*
 * Discover card inflating the location layout at full list width and content height; it binds no
 * row data.
 */
package app.discover3

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

class LocationCardView(context: Context) : DiscoverRowView(context) {
    init {
        inflate(context, R.layout.discover_location_view, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)
    }
}
