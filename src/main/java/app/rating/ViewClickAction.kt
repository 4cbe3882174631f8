/*
 * Star-click handler that passes each click to RatingBottomSheet.handleStarClick. In its callback,
 * the positive button is bound to show the service reasons under the label "service". The flag is
 * a shared BooleanRef, so every holder of the same ref sees that the binding was made.
 */
package app.rating

import android.view.View
import app.util.setOnClick as setClickAction
import kotlin.jvm.internal.Ref

class ViewClickAction(
    val viewModel: RatingBottomSheet,
    val boundFlag: Ref.BooleanRef
) : (View) -> Unit {

    override fun invoke(view: View) {
        RatingBottomSheet.handleStarClick(viewModel, view) {
            // the positive button is bound only once
            if (!boundFlag.element) {
                boundFlag.element = true
                val btnPositive = viewModel.binding.btnPositive
                btnPositive.setClickAction {
                    viewModel.showReasons(viewModel.serviceReasons, "service")
                }
            }
        }
    }
}
