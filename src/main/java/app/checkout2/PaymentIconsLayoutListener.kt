/*
 * Runs once, after the next layout of the given view, and checks the first and last children of
 * the payment methods row. If either is off screen, it rebuilds the row from the icon resource
 * ids. Every icon gets equal weight, so the icons share the row's width.
 */
package app.checkout2

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.rating.PaymentOptionIconView
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

class PaymentIconsLayoutListener(private val view: View, private val fragment: EmbeddedCheckoutFragment, private val iconResources: HashSet<Int>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregister listener to avoid multiple callbacks
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val metrics = DisplayMetrics()
        fragment.requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

        val firstChildRect = Rect()
        val lastChildRect = Rect()
        val parentLayout: LinearLayout = fragment.requireView().findViewById(R.id.llPaymentMethods)
        val firstChild = parentLayout.getChildAt(0)
        val lastChild = parentLayout.getChildAt(parentLayout.childCount - 1)
        // getLocalVisibleRect returns true when at least part of the child is visible, not only
        // when all of it is.
        val isFirstChildFullyVisible = firstChild.getLocalVisibleRect(firstChildRect)
        val isLastChildFullyVisible = lastChild.getLocalVisibleRect(lastChildRect)

        // Both ends must show for the row to be kept; for example, a row whose last icon lies
        // entirely past the edge is rebuilt.
        if (isFirstChildFullyVisible && isLastChildFullyVisible) {
            // Both first and last children are visible, no need to update LinearLayout
        } else {
            // Remove all existing icon views
            fragment.requireView().findViewById<LinearLayout>(R.id.llPaymentMethods).removeAllViews()

            // Create icon views and add them to the LinearLayout
            for (resourceId in iconResources) {
                // Icons are added in the HashSet's iteration order, which need not match the order
                // the ids were inserted.
                val iconView = PaymentOptionIconView(fragment.requireContext(), resourceId)

                // Set individual layout parameters for each icon view
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                // WRAP_CONTENT with weight 1 lets the LinearLayout split the row's remaining space
                // evenly among the icons.
                iconView.layoutParams = layoutParams

                fragment.requireView().findViewById<LinearLayout>(R.id.llPaymentMethods).apply {
                    addView(iconView)
                }
            }
        }
    }
}
