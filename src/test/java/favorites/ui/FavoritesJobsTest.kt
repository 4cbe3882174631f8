package favorites.ui

import android.content.Intent
import android.view.View
import api.ApiClient
import app.browse.list.BrowseListItem
import app.data.local.AppSettings2
import app.util.HomeTab
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class FavoritesJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    private fun openWithFavourite(): ItemListView {
        runBlocking { ApiClient.getInstance().service.setItemFavorite("item-2", SetFavoriteRequest(true)) }
        // The location is stored before the activity is built, so it is already set when the tab
        // loads.
        AppSettings2.setLocation(55.6761, 12.5683)
        AppSettings2.setLocationName("Selected location")
        val intent = Intent(session.context, MainActivity::class.java).putExtra("DESTINATION", HomeTab.FAVORITES)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity.findViewById<ItemListView>(R.id.itemListView).also { list -> idleUntil { list.names().isNotEmpty() } }
    }

    /**
     * Only BrowseListItem rows with a name count, so other row kinds in the adapter are skipped.
     * An empty result therefore means no favourite rows, not no rows at all.
     */
    private fun ItemListView.names() = fastAdapter.adapterItems.mapNotNull { (it as? BrowseListItem)?.item?.information?.name }

    @Test
    fun favouritedItemIsListed() {
        assertEquals(listOf("Fruit and vegetables"), openWithFavourite().names())
    }

    @Test
    fun unfavouritingARowRemovesIt() {
        val list = openWithFavourite()
        // Names can be in the adapter before any row view is bound, so the test waits for the icon
        // to exist before tapping it.
        idleUntil { list.findViewById<View>(R.id.favIcon) != null }
        list.findViewById<View>(R.id.favIcon).performClick()
        idleUntil { list.names().isEmpty() }
        // The backend keeps favourites per user id. The user's entry must be an empty set here,
        // because a missing entry (null) would not equal emptySet.
        assertEquals(emptySet<String>(), session.backend.favorites[session.userId])
    }
}
