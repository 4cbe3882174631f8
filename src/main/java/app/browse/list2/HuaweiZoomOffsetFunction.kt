/*
 * Adds 0.05 to a zoom level, so 3.0 becomes 3.05.
 */
package app.browse.list2

object HuaweiZoomOffsetFunction : Function1<Float, Float> {

  override fun invoke(zoom: Float) = zoom + 0.05f

}
