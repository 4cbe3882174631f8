/*
 * Supplies OrderListFragment's lazy instance with a newly built fragment.
 */
package app.orders

internal object OrderListFragmentFactory : Function0<OrderListFragment> {
    override fun invoke(): OrderListFragment {
        return OrderListFragment()
    }
}
