/*
 * No-argument callback that moves the rating sheet to its next step.
 */
package app.rating

class ReloadAction(private val owner: RatingBottomSheet) : Function0<Unit> {
    override fun invoke() {
        with(owner) {
            showNextStep()
        }
    }
}
