/*
 * Text callback that passes the message field's full current text to the presenter's
 * onMessageChanged, as a String, each time it is invoked.
 */
package app.contactus

import android.text.Editable
import kotlin.jvm.internal.Lambda

internal class MessageTextChangedLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (Editable) -> Unit {
    override fun invoke(editable: Editable) {
        fragment.presenter.onMessageChanged(editable.toString())
    }
}
