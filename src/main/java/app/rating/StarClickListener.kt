/*
 * Forwards a star tap to RatingBottomSheet.handleStarClick, along with a RetryAction for the same
 * sheet.
 */
package app.rating

import android.view.View

class StarClickListener(private val sheet: RatingBottomSheet) : (View) -> Unit {
    override fun invoke(view: View) = RatingBottomSheet.handleStarClick(sheet, view, RetryAction(sheet))
}
