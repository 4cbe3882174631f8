package app.landing

import androidx.lifecycle.Observer
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.customview.MenuItemView
import com.app.tgtg.model.remote.UserData
import java.util.Locale

/**
 * Shared LiveData observer whose kind picks the screen it updates; kind 6 fills the profile rows
 * from the user.
 */
class ObserverDispatcher(private val target: Any, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            6 -> {
                val activity = target as ProfileActivity
                val user = value as? UserData ?: return
                activity.findViewById<MenuItemView>(R.id.miName).setSubTitle(user.name)
                activity.findViewById<MenuItemView>(R.id.miEmail).setSubTitle(user.email)
                val phone = user.phoneNumber?.let { number -> user.phoneCountryCode?.let { "+${it.removePrefix("+")} $number" } ?: number }
                activity.findViewById<MenuItemView>(R.id.miPhoneNumber).setSubTitle(phone)
                activity.findViewById<MenuItemView>(R.id.miCountry)
                    .setSubTitle(user.countryIso?.let { Locale("", it).displayCountry })
            }
        }
    }
}
