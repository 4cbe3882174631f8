/*
 * Suspend data source for the user's data and for the list of countries, which may be null.
 */
package app.profile.country

import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData

interface CountryDataSource {

    suspend fun getUserData(): UserData

    suspend fun getCountries(): ArrayList<Country>?

}
