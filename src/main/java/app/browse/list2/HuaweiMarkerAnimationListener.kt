/*
 * Animation update callback for a Huawei map marker. On each frame it looks up the marker for the
 * cluster's item and sets the icon indexed by the animator's value. It then puts the marker at
 * z-index 3, flags the owner as animating and shows the list.
 */
package app.browse.list2

import android.animation.ValueAnimator
import app.browse.list.ItemMarker
import app.browse.list2.BrowseMapFragment as BrowseMapHuawei
import com.huawei.hms.maps.clustering.ClusterItem
import com.huawei.hms.maps.model.BitmapDescriptor

internal class HuaweiMarkerAnimationListener(
  private val owner: BrowseMapHuawei,
  private val cluster: ClusterItem,
  private val icons: ArrayList<BitmapDescriptor>,
) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
    // The cluster must be an ItemMarker; with no marker found, the frame does nothing.
    val marker = owner.markerDataSet[(cluster as ItemMarker).item]

    marker?.let {
      // The animated value must be an Int within the icons' bounds.
      it.setIcon(icons[valueAnimator.animatedValue as Int])
      it.zIndex = 3f
      owner.isMarkerAnimating = true
      owner.showList()
    }
  }

}
