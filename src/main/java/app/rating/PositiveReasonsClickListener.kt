/*
 * Saves the selected positive reasons on the order rating and advances to the next step; an empty
 * selection leaves any earlier positiveReasons untouched.
 */
package app.rating

import android.view.View

class PositiveReasonsClickListener(private val owner: RatingBottomSheet) : Function1<View, Unit> {
    override fun invoke(it: View) {
        with(owner) {
            if(!positiveFeedbackList.isEmpty()) {
                orderRating.positiveReasons = positiveFeedbackList
            }
            showNextStep()
        }
    }
}
