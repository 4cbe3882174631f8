package app.contactus

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Always passes false, so this handler can only turn the email fields off.
 */
internal class EmailToggleClickLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        fragment.presenter.onEmailFieldsToggled(false)
    }
}
