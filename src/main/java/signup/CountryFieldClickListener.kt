/*
 * A click callback taking the tapped view; nothing happens while the fragment's countryPopup is
 * null.
 */
package signup

import android.view.View
import com.app.tgtg.activities.alrivel.AlriVelCountryFragment

/** Opens the country popup under the tapped field. */
class CountryFieldClickListener(private val fragment: AlriVelCountryFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.countryPopup?.showAsDropDown(view)
    }
}
