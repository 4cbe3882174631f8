package app.browse.list2

import android.animation.ValueAnimator
import android.os.RemoteException
import android.util.Log
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.model.RuntimeRemoteException

/**
 * Updates the icon of the marker of [item] at every frame of its animation.
 * @param item item that marker represents
 * @param allIcons an array containing all the frames of the animation.
 */
class MarkerAnimationListener(
    val owner: BrowseMapGoogle,
       val item: Item?,
    val allIcons: ArrayList<com.google.android.gms.maps.model.BitmapDescriptor>
) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Updates the image of the marker at
     * every frame, for the animation it has.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Every failure is caught and logged, so a broken frame only skips that update.
        try {
            val usedCluster = owner.mClusterManager
            val e = usedCluster.renderer
            if (e == null) {
                // Makes a missing renderer fail with a clear message instead of the cast failing.
                throw NullPointerException("null cannot be cast to non-null type com.app.tgtg.activities.main.fragments.browse.ui.BrowseMapGoogle.MyClusterRenderer")
            }
            // If the item has no marker, for example while clustered, the frame is skipped.
            val itemMarker = (e as BrowseMapGoogle.ItemClusterRenderer).getMarker(item)
            if (itemMarker != null) {
                val bitmapDescriptor: com.google.android.gms.maps.model.BitmapDescriptor =
                    allIcons[valueAnimator.animatedValue as Int]
                itemMarker.setIcon(bitmapDescriptor)
                try {
                    // The marker's z-index is raised to 3 so the animated marker draws above the
                    // others.
                    itemMarker.zIndex = 3.0f
                } catch (remoteException: RemoteException) {
                    // Wrapping the remote failure rethrows it as unchecked; the outer catch logs
                    // it.
                    throw RuntimeRemoteException(remoteException)
                }


            }
        } catch (e: Exception) {
            Log.d("BrowseMap", "getMarker Exception: " + e.stackTrace + " ")
        }
    }
}
