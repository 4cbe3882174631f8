/*
 * A LinearLayout base for views that show one Item, held in a nullable field that starts unset.
 */
package branolin

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

abstract class BaseItemView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    var item: Item? = null
}
