/*
 * Base for store views: it keeps the bound store and leaves binding to subclasses.
 */
package app.store

import android.content.Context
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.StoreInformation

abstract class StoreView(context: Context) : LinearLayout(context) {

    var store: StoreInformation? = null

    abstract fun bindStore(store: StoreInformation)
}
