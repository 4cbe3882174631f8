/*
 * Runs a step once a value arrives on a screen. It implements both the RxJava and the AndroidX
 * Consumer, so one object serves either kind of callback.
 */
package actions

import android.app.Activity
import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.model.remote.item.response.Item

/**
 * Kind 6 opens a hidden store's item from the hidden stores list; any other kind is a back press on
 * the target activity.
 */
class ItemActionHandler<T>(private val target: Any, private val kind: Int) :
    io.reactivex.functions.Consumer<T>, androidx.core.util.Consumer<T> {

    override fun accept(value: T) {
        when (kind) {
            6 -> {
                // Both casts throw ClassCastException when the target or the value has another
                // type, so kind 6 needs a HiddenStoresActivity and an Item.
                val activity = target as HiddenStoresActivity
                val item = value as Item
                val intent = Intent(activity, ItemViewActivity::class.java)
                intent.putExtra("item_id", item.information.itemId)
                intent.putExtra("enter_from", "hidden_stores")
                activity.startActivity(intent)
                // Called right after startActivity so that the new screen slides in from the
                // right.
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            else -> (target as Activity).onBackPressed()
        }
    }
}
