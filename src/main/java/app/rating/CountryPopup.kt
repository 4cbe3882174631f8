/*
 * Shows a white, focusable, content-sized popup that lists countries by display name and passes
 * item clicks to a CountryItemClickListener built with this popup.
 */
package app.rating

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country

class CountryPopup(context: Context?, val countries: ArrayList<Country>, val listener: CountrySelectedListener) :
    PopupWindow(context) {
    init {
        val countryView = LayoutInflater.from(context).inflate(R.layout.country_popup, null)
        contentView = countryView
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        elevation = 20f
        isFocusable = true

        val display = arrayListOf<String>()
        countries.forEach {
            // A null name becomes an empty row instead of being skipped, so list positions stay
            // equal to indices in countries.
            display.add(it.displayName ?: "")
        }
        // Throws if the context passed in is null.
        val countryAdapter = ArrayAdapter(context!!, R.layout.country_list_item, display)
        contentView.findViewById<ListView>(R.id.countryList).adapter = countryAdapter
        contentView.findViewById<ListView>(R.id.countryList)
            .setOnItemClickListener(CountryItemClickListener(this))
    }

    /**
     * A single-method interface, so callers can pass a lambda that receives the chosen Country.
     */
    fun interface CountrySelectedListener {
        fun onCountrySelected(country: Country)
    }
}
