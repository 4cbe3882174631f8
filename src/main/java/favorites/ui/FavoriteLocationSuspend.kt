/*
 * Coroutine body that loads favorites list items for a page position, first resolving the user's
 * location once and caching it on the fragment. API failures become error events shown by the
 * fragment: go back, refresh when no location is selected, or a click action that resets the list;
 * other throwables are caught and ignored.
 */
package favorites.ui

import network.ApiException
import app.data.local.AppSettings2
import app.data.local.LocationManager
import appdata.ViewEvent
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

internal class FavoriteLocationSuspend(
    private val fragment: FavoritesFragment,
    private val position: Int,
    private val itemView: ItemListView
    ) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        try {
            // Reuse the known location, otherwise ask the location provider for one
            fragment.lastLatLng = fragment.lastLatLng ?: LocationManager
                .getOrCreate(fragment.requireActivity())
                .fetchLocation()

            fragment.viewModel.fetchListItems(position, fragment.lastLatLng)
        }
        catch (ex: kotlin.Throwable) {
            if (ex is ApiException) {
                when {
                    ex.shouldGoBack -> fragment.showError(ViewEvent.Back)
                    else -> {
                        val errorEvent = when {
                            // Compared ignoring case, so a label matching the no-location text
                            // asks for a refresh instead of a retry.
                            AppSettings2.getLocationLabel().equals("No selected location", true) -> ViewEvent.Refresh
                            else -> ViewEvent.ClickAction(RetryAction(itemView))
                        }
                        fragment.showError(errorEvent)
                    }
                }
            }
        }
    }

    /**
     * Retry handler for the error view, calling resetList on the list view the failed load
     * belonged to.
     */
    internal class RetryAction(private val listView: ItemListView) : () -> Unit {
        override fun invoke() {
            listView.resetList()
        }
    }
}
