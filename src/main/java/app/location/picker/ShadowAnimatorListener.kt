/*
 * On every animation frame, applies the animator's current value as bottom padding of the map view
 * and the overlay and as bottom margin of the shadow marker. This keeps the three moving together.
 * The value is read from the animator given at construction, not from the one passed to the
 * callback.
 */
package app.location.picker

import android.animation.ValueAnimator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayHuawei
import com.huawei.hms.maps.MapView

class ShadowAnimatorListener(
    private val host: ActionDialogHost,
    private val valueAnimator: ValueAnimator,
    private val shadowParams: ConstraintLayout.LayoutParams
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        host.findViewById<MapView>(R.id.huaweiMapView).setPadding(0, 0, 0, valueAnimator.animatedValue as Int)
        shadowParams.setMargins(0, 0, 0, valueAnimator.animatedValue as Int)
        // Reassigning layoutParams requests a new layout with the updated margin; changing
        // shadowParams alone would not trigger one.
        host.findViewById<ImageView>(R.id.shadowMarker).layoutParams = shadowParams
        host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei)
            .setPadding(0, 0, 0, valueAnimator.animatedValue as Int)
    }
}
