package branolin

import com.app.tgtg.activities.itemview.modules.NearByStoresModuleView
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import kotlin.jvm.internal.Lambda

/**
 * Forwards a favorite click to the module's favorite click listener, if one is set
 */
internal class FavoriteClickLambda(private val nearByStoresView: NearByStoresModuleView) :
    Lambda<Unit>(1), (DiscoverItem) -> Unit {
    override fun invoke(item: DiscoverItem) {
        // The listener is read on every click, so one set after construction still receives
        // clicks, and a null listener drops the click.
        val editText = nearByStoresView.onFavoriteClick
        if (editText != null) {
            editText.invoke(item)
        }
    }
}
