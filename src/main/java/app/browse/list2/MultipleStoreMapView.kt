/*
 * Inflates the multiple-store layout and loads the given URL into its logo image at construction.
 * The context passed in must be an Activity, because it is cast to one.
 */
package app.browse.list2

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.loadImage
import com.app.tgtg.R

class MultipleStoreMapView @JvmOverloads constructor(
    context: Context,
    url: String?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(
    context,
    null,
    defStyle,
) {
    init {
        inflate(context, R.layout.multiple_store_view, this)
        loadImage(context as Activity, url, findViewById<ImageView>(R.id.logo))
    }
}
