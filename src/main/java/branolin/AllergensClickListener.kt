/*
 * Shows a confirmation popup when a view is clicked, picking its title and message by whether the
 * module's item belongs to a store flagged weCare. A null item falls back to the general allergen
 * texts.
 */
package branolin

import android.app.Activity
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.modules.DescriptionModuleView
import app.rating.ConfirmPopupBuilder
import kotlin.jvm.internal.Lambda

/**
 * The Lambda arity of 1 matches the single View parameter of invoke.
 */
internal class AllergensClickListener(private val moduleView: DescriptionModuleView) :
    Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // The module's context is cast to Activity, so the view must be hosted directly by an
        // Activity or this cast throws.
        val mediumPopup = ConfirmPopupBuilder(moduleView.context as Activity)
        val item = moduleView.item
        mediumPopup.setTitle(
            if (item != null &&
                item.store.weCare
            ) {
                R.string.wecare_allergens_title
            } else {
                R.string.allergens_popup_title
            },
        )
        mediumPopup.iconRes = R.drawable.camrambola_shining_star
        mediumPopup.setMessage(
            if (item != null &&
                item.store.weCare
            ) {
                R.string.wecare_allergens
            } else {
                R.string.allergens_popup_text
            },
        )
        mediumPopup.setPositiveText(R.string.allergens_popup_positive_button)
        mediumPopup.show()
    }
}
