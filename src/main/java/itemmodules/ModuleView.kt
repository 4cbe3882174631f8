/*
 * A LinearLayout that init forces to vertical. Its open item property is null until set, and
 * subclasses override it to bind the item.
 */
package itemmodules

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

/** Base of the item screen's sections; each inflates its own layout and shows the item it is given. */
open class ModuleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    open var item: Item? = null

    init {
        orientation = VERTICAL
    }
}
