/*
 * Decides, once after a layout pass, whether the alriVel container in MoreStuffFragment stays
 * shown, by checking which of its description, store owner image and button are at least partly on
 * screen. MoreStuffFragment registers it on the container's view tree observer in onResume. While
 * the fragment is hosted by a MainActivity, the listener makes its decision and then unregisters
 * itself.
 */
package app.discover

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

internal class AlriVelVisibilityListener(
    val fragment: MoreStuffFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Each check uses getLocalVisibleRect, which returns true when some part of the view is not
     * clipped. For example, if the description and button are visible but the image is clipped,
     * the image becomes GONE and the container INVISIBLE. If the description is visible but the
     * button is clipped, the image is hidden and the container's visibility is left unchanged.
     */
    override fun onGlobalLayout() {
        // Outside a MainActivity nothing is changed and the listener stays registered, so it runs
        // again on the next layout.
        if (fragment.activity != null && fragment.activity is MainActivity) {
            val metrics = DisplayMetrics()
            fragment
                .requireActivity()
                .windowManager
                .defaultDisplay
                .getMetrics(metrics)
            val image = Rect()
            val description = Rect()
            val button = Rect()
            if (fragment
                    .requireView()
                    .findViewById<TextView>(R.id.tvAlriVelDescription)
                    .getLocalVisibleRect(description) &&
                fragment
                    .requireView()
                    .findViewById<ImageView>(R.id.storeOwnerImage)
                    .getLocalVisibleRect(image) &&
                fragment
                    .requireView()
                    .findViewById<TextView>(R.id.tvAlriVelButton)
                    .getLocalVisibleRect(button)
            ) {
                fragment
                    .requireView()
                    .findViewById<LinearLayout>(R.id.alriVel)
                    .visibility =
                    View.VISIBLE
            } else {
                // Any clipped view hides the image, even when only the button or the description
                // is cut off.
                fragment
                    .requireView()
                    .findViewById<ImageView>(R.id.storeOwnerImage)
                    .visibility =
                    View.GONE
                if (fragment
                        .requireView()
                        .findViewById<TextView>(R.id.tvAlriVelDescription)
                        .getLocalVisibleRect(description)
                ) {
                    if (fragment
                            .requireView()
                            .findViewById<TextView>(R.id.tvAlriVelButton)
                            .getLocalVisibleRect(button)
                    ) {
                        fragment
                            .requireView()
                            .findViewById<LinearLayout>(R.id.alriVel)
                            .visibility =
                            View.INVISIBLE
                    }
                } else {
                    fragment
                        .requireView()
                        .findViewById<LinearLayout>(R.id.alriVel)
                        .visibility =
                        View.INVISIBLE
                }
            }
            // Removed from the same observer it was added to in onResume, so each registration
            // produces one decision.
            fragment
                .requireView()
                .findViewById<LinearLayout>(R.id.alriVel)
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        }
    }
}
