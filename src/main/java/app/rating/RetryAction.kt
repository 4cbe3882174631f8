/*
 * Retry callback that moves the rating sheet on through showNextStep.
 */
package app.rating

class RetryAction(private val sheet: RatingBottomSheet) : () -> Unit {
    override fun invoke() {
        sheet.showNextStep()
    }
}
