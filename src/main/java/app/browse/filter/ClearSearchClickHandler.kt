/*
 * Click callback for the search filter's clear button: empties the search text field, then hides
 * the clear button itself.
 */
package app.browse.filter

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

class ClearSearchClickHandler(val filterView: SearchFilterView) : (View) -> Unit {
    override fun invoke(view: View) {
        filterView.findViewById<EditText>(R.id.searchText).setText("")
        filterView.findViewById<ConstraintLayout>(R.id.clearSearchButton).visibility = View.GONE
    }
}
