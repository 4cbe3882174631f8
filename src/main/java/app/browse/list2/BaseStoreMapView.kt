/*
 * Abstract LinearLayout base for map store cards, holding a nullable item list that subclasses
 * override to react when it is set.
 */
package app.browse.list2

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

abstract class BaseStoreMapView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
) : LinearLayout(
    context,
    attrs,
    defStyle,
) {
    open var item: List<Item>? = null
}
