/*
 * Opens the store screen for the item shown in an ItemAddressModuleView. It passes the item's
 * store, when present, along with deeplink and weCare flags that are both false. It then applies a
 * right-to-left slide transition.
 */
package branolin

import android.app.Activity
import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.modules.ItemAddressModuleView
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
import kotlin.jvm.internal.Lambda

internal class StoreInfoClickListener(private val addressModuleView: ItemAddressModuleView) :
    Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        val activity = addressModuleView.context as Activity
        val store: StoreInformation?
        store = addressModuleView.item!!.store
        val weCare = false
        val intent = Intent(activity, StoreViewActivity::class.java)
        if (store != null) {
            intent.putExtra("store", store)
            intent.putExtra("from_deeplink", false)
            intent.putExtra("we_care", weCare)
        } else {
            intent.putExtra("from_deeplink", false)
            intent.putExtra("we_care", weCare)
        }
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        activity.startActivity(intent)
        (addressModuleView.context as Activity)
            .overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left,
            )
    }
}
