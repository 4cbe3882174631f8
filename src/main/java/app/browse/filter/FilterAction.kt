/*
 * Filter actions that pair a click callback with a fixed type code: plain 0, toggle 1, label 2,
 * caption 3, titled 4. Only a titled action's label can be reassigned.
 */
package app.browse.filter

import android.view.View

sealed class FilterAction(val type: Int, val action: (View) -> Unit) {
    class PlainAction(action: (View) -> Unit) : FilterAction(0, action)
    class ToggleAction(action: (View) -> Unit) : FilterAction(1, action)
    class CaptionAction(val label: String, action: (View) -> Unit) : FilterAction(3, action)
    class LabelAction(val label: String, action: (View) -> Unit) : FilterAction(2, action)
    class TitledAction(var label: String, action: (View) -> Unit) : FilterAction(4, action)
}
