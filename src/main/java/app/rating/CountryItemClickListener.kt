/*
 * Reports the tapped country, looked up by list position, to the popup's listener, then closes the
 * popup.
 */
package app.rating

import android.view.View
import android.widget.AdapterView

class CountryItemClickListener(private val popup: CountryPopup) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        popup.listener.onCountrySelected(popup.countries[position])
        popup.dismiss()
    }
}
