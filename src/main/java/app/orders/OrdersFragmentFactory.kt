/*
 * Supplies OrdersFragment's lazy instance with a newly built fragment.
 */
package app.orders

internal object OrdersFragmentFactory : Function0<OrdersFragment> {
    override fun invoke(): OrdersFragment {
        return OrdersFragment()
    }
}
