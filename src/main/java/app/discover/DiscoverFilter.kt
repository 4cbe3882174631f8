/*
 * A one-method callback: true asks for the overlay to be shown and false asks for it to be hidden.
 */
package app.discover

/**
 * Implemented by the activity hosting the discover and favourites lists; told whether the
 * favourites-for-sale overlay should show.
 */
interface DiscoverFilter {
    fun onFavoriteOverlayRequested(showOverlay: Boolean)
}
