/*
 * One LiveData observer that several screens share: kind picks which screen gets the new value,
 * and target is cast to that screen's type. Kind 1 passes a StoreFilter to the filter screen. Kind
 * 5 adds rows to the favourites list. Kind 6 fills the profile rows from a UserData. Any other
 * kind ignores the value, and a value or target of the wrong type throws ClassCastException.
 */
package app.landing

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.model.local.StoreFilter
import com.mikepenz.fastadapter.items.AbstractItem
import favorites.ui.FavoritesFragment
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.customview.MenuItemView
import com.app.tgtg.model.remote.UserData
import java.util.Locale

/**
 * Shared LiveData observer whose kind picks the screen it updates: kind 1 the filter's categories,
 * kind 5 the favourites list, kind 6 the profile rows from the user.
 */
class ObserverDispatcher(private val target: Any, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> (target as FilterActivity).updateCategoryToggles(value as StoreFilter)
            5 -> {
                // Each page's rows are appended; resetList empties the list before page 1.
                val view = (target as FavoritesFragment).view ?: return
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                val list = view.findViewById<ItemListView>(R.id.itemListView)
                // The footer adapter is emptied before the new rows are added, and the rows are
                // added to what fastAdapter already holds.
                list.footerAdapter.clear()
                @Suppress("UNCHECKED_CAST")
                list.fastAdapter.add(value as List<AbstractItem<*, *>>)
            }
            6 -> {
                val activity = target as ProfileActivity
                val user = value as? UserData ?: return
                activity.findViewById<MenuItemView>(R.id.miName).setSubTitle(user.name)
                activity.findViewById<MenuItemView>(R.id.miEmail).setSubTitle(user.email)
                // A blank or null number gives a null subtitle. Number "12345678" with code "45"
                // or "+45" gives "+45 12345678", and with no code it stays "12345678".
                val phone = user.phoneNumber?.takeIf { it.isNotBlank() }?.let { number -> user.phoneCountryCode?.let { "+${it.removePrefix("+")} $number" } ?: number }
                activity.findViewById<MenuItemView>(R.id.miPhoneNumber).setSubTitle(phone)
                // Locale("", iso).displayCountry names the country in the device language, e.g.
                // "DK" gives "Denmark" in English. A null code gives a null subtitle.
                activity.findViewById<MenuItemView>(R.id.miCountry)
                    .setSubTitle(user.countryIso?.let { Locale("", it).displayCountry })
            }
        }
    }
}
