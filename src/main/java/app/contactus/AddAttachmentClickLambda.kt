/*
 * Click listener that forwards any tap to the presenter's onAddAttachmentClicked and ignores which
 * view was tapped.
 */
package app.contactus

import android.view.View
import kotlin.jvm.internal.Lambda

internal class AddAttachmentClickLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        fragment.presenter.onAddAttachmentClicked()
    }
}
