/*
 * Each constant is one tab value; DEFAULT is not a tab of its own.
 */
package app.util

/** The main screen's tabs; DEFAULT lets the main screen pick. Its name is the tab fragment's tag. */
enum class HomeTab {
    DEFAULT, DISCOVER, BROWSE, BROWSE_LIST, BROWSE_MAP, LIST, MAP, FAVORITES, ORDERS, MY_STORE, MORE
}
