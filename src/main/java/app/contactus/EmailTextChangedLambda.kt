/*
 * Text callback that passes the email field's full current text to the presenter's onEmailChanged,
 * as a String, each time it is invoked.
 */
package app.contactus

import android.text.Editable
import kotlin.jvm.internal.Lambda

internal class EmailTextChangedLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (Editable) -> Unit {
    override fun invoke(editable: Editable) {
        fragment.presenter.onEmailChanged(editable.toString())
    }
}
