/*
 * Restores the user's country code to the value captured at construction; a null captured value
 * clears it.
 */
package app.profile.country

import app.data.local.UserDataManager

/**
 * Puts the previous country back when saving the new one fails.
 */
class CountrySaveTask(private val previousCountryIso: String?) : Runnable {
    override fun run() {
        UserDataManager.instance.user.countryIso = previousCountryIso
    }
}
