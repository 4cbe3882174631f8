/*
 * Click listener that forwards any tap to the presenter's onEmailEditClicked; the clicked view is
 * unused.
 */
package app.contactus

import android.view.View
import kotlin.jvm.internal.Lambda

internal class EmailEditClickLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        fragment.presenter.onEmailEditClicked()
    }
}
