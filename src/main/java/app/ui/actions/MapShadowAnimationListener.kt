/*
 * On each animation frame, reads the Int value of the size animator passed at construction. It
 * applies that value as bottom padding on the map view and the location overlay, and as the bottom
 * margin of the shadow marker, so all three shift together.
 */
package app.ui.actions

import android.animation.ValueAnimator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.google.android.gms.maps.MapView

class MapShadowAnimationListener(private val owner: LocationPickerActivity2,
                                 private val animator: ValueAnimator,
                                 private val shadowParams: ConstraintLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val host = owner
        // This is the constructor's animator, not the callback's argument; its animated value must
        // be an Int or the casts below throw.
        val sizeAnimator = this.animator
        val params = shadowParams

        host.findViewById<MapView>(R.id.googleMapView).setPadding(0, 0, 0, sizeAnimator.animatedValue as Int)
        params.setMargins(0, 0, 0, sizeAnimator.animatedValue as Int)
        // The params are set again so the margin change triggers a new layout.
        host.findViewById<ImageView>(R.id.shadowMarker).setLayoutParams(params)
        host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).setPadding(0, 0, 0, sizeAnimator.animatedValue as Int)
    }
}
