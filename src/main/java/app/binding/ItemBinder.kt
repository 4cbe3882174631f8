/*
 * One callback for a tapped entry, with the item and its adapter.
 */
package app.binding

/**
 * Told when an entry of a list was tapped, with the adapter that shows it.
 */
interface ItemBinder<in T, in A> {
    fun bind(item: T, adapter: A)
}
