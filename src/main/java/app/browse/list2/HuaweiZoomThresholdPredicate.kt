/*
 * True for zoom levels up to and including 1.5, false above it.
 */
package app.browse.list2

object HuaweiZoomThresholdPredicate : Function1<Float, Boolean> {

  override fun invoke(zoom: Float) = zoom <= 1.5f

}
