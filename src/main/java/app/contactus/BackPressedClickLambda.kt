/*
 * Click listener that runs the fragment's activity back-press handling and ignores which view was
 * tapped.
 */
package app.contactus

import android.view.View
import kotlin.jvm.internal.Lambda

internal class BackPressedClickLambda(
    private val fragment: ContactUsView2
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        fragment.activity.onBackPressed()
    }
}
