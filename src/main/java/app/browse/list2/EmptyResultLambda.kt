/*
 * A callback that does nothing when invoked.
 */
package app.browse.list2

object EmptyResultLambda : () -> Unit {
    override fun invoke() {}
}
