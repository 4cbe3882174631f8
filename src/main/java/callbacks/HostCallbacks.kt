/*
 * Lets a tab report the search bar's offset and height to its host.
 */
package callbacks

/**
 * Implemented by the activity hosting the tabs; told where the search bar sits.
 */
interface HostCallbacks {
    fun setSearchBarOffset(offset: Int, height: Int)
}
