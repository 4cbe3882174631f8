/*
 * Star click handler that lets RatingBottomSheet.handleStarClick process the click, then wires
 * btnPositive to show the content reasons.
 */
package app.rating

import android.view.View
import app.util.setOnClick as setOnSingleClick
import kotlin.jvm.internal.Ref

class PositiveButtonBinder2(private val owner: RatingBottomSheet, private val flag: Ref.BooleanRef) : Function1<View, Unit> {
    override fun invoke(it: View) {
        RatingBottomSheet.handleStarClick(owner, it) {
            // The positive button is wired up only once
            if (flag.element) {
                // flag is a shared BooleanRef, so once any holder of it has done the wiring, later
                // callbacks skip it.
                return@handleStarClick
            } else flag.element = true

            owner.binding.btnPositive.setOnSingleClick { owner.showReasons(owner.contentReasons, "content") }
        }
    }
}
