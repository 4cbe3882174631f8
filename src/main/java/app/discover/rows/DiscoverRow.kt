/*
 * getTitle returns -1 unless a subclass overrides it.
 */
package app.discover.rows

/**
 * One row of the discover feed; DiscoverAdapter uses the layout file as the view type.
 */
abstract class DiscoverRow {
    abstract fun getLayoutFile(): Int

    open fun getTitle(): Int = -1
}
