package app.contactus

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Sends submit button taps to the presenter, which checks the message and sends the form.
 */
internal class EmailToggleClickLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        fragment.presenter.onSubmitClicked(false)
    }
}
