/*
 * Zero-argument action that does nothing, for places where a callback is required.
 */
package app.browse.list2

object NoOpAction : Function0<Unit> {

  override fun invoke() {}

}
