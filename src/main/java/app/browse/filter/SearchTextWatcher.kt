/*
 * Text watcher set on SearchFilterView's field; only the after-change callback acts.
 */
package app.browse.filter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

/**
 * Shows the clear button of the search field while it holds text.
 */
class SearchTextWatcher(private val filterView: SearchFilterView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The button is looked up on every change. Null or empty text hides it, and any character
        // shows it.
        filterView.findViewById<ConstraintLayout>(R.id.clearSearchButton).visibility =
            if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
