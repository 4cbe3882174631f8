/*
 * Search box for the browse filters that collapses to a 48dp button and expands to nearly the full
 * screen width. The constructor loads the saved query from the default FilterRepository and wires
 * up the clear button, the editor action and the text watcher. setExpanded then switches between
 * the two layouts and reloads the query each time the box opens.
 */
package app.browse.filter

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.local.FilterRepository
import app.util.setOnClick
import app.util.DimensionUtils
import com.app.tgtg.R

class SearchFilterView : LinearLayout {
    val onUpdate: (SearchFilterView) -> Unit
    private var expanded = false
    /**
     * Reads the field's current text on each access, so it reflects what the user has typed.
     */
    val searchText: String
        get() = findViewById<EditText>(R.id.searchText).text.toString()

    constructor(context: Context, onUpdate: (SearchFilterView) -> Unit, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, null, defStyleAttr) {
        this.onUpdate = onUpdate
        inflate(context, R.layout.browse_search_filter_item, this)

        val onClick = ClearSearchClickHandler(this)
        findViewById<ConstraintLayout>(R.id.clearSearchButton).setOnClick(onClick)

        findViewById<EditText>(R.id.searchText).clearFocus()
        findViewById<EditText>(R.id.searchText).setText(FilterRepository.default.query)
        // The clear button is shown only when the restored query is non-empty.
        findViewById<ConstraintLayout>(R.id.clearSearchButton).visibility = if(searchText.isNotEmpty()) VISIBLE else GONE

        findViewById<EditText>(R.id.searchText).setOnEditorActionListener(EditorActionListener(this, 0))
        findViewById<EditText>(R.id.searchText).addTextChangedListener(SearchTextWatcher(this))
    }

    fun setExpanded(expand: Boolean) {
        expanded = expand

        if(expanded) {
            findViewById<ConstraintLayout>(R.id.content).visibility = VISIBLE
            findViewById<ImageButton>(R.id.closeIcon).visibility = VISIBLE
            findViewById<EditText>(R.id.searchText).setText(FilterRepository.default.query)
            // Replacing the layout params with fresh LinearLayout params keeps only the current
            // height. The width is the screen width in pixels minus 60dp, e.g. 1080 − 180 = 900 if
            // 60dp is 180px.
            findViewById<ConstraintLayout>(R.id.search).layoutParams = LinearLayout.LayoutParams(
                Resources.getSystem().displayMetrics.widthPixels - DimensionUtils.dpToPx(60),
                findViewById<ConstraintLayout>(R.id.search).layoutParams.height
            )

            // The focusable flags are set before requesting focus so that the field can take
            // focus; the soft keyboard is then forced open.
            findViewById<EditText>(R.id.searchText).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.searchText).isFocusable = true
            findViewById<EditText>(R.id.searchText).requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } else {
            findViewById<ConstraintLayout>(R.id.content).visibility = GONE
            findViewById<ImageButton>(R.id.closeIcon).visibility = GONE

            // When collapsed, the search area shrinks back to a 48dp-wide button, again keeping
            // only its height.
            findViewById<ConstraintLayout>(R.id.search).layoutParams = LinearLayout.LayoutParams(
                DimensionUtils.dpToPx(48),
                findViewById<ConstraintLayout>(R.id.search).layoutParams.height
            )
        }
    }
}
