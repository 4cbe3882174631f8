/*
 * Click handler that dismisses the owning rating bottom sheet.
 */
package app.rating

import android.view.View

class DismissClickListener(val owner: RatingBottomSheet) : Function1<View, Unit> {
    override fun invoke(it: View) {
        owner.dismiss()
    }
}
