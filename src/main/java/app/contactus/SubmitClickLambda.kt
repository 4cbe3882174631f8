package app.contactus

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Sends order spinner title taps to the presenter, which opens the order spinner.
 */
internal class SubmitClickLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        fragment.presenter.onOrderSpinnerTitleClicked()
    }
}
