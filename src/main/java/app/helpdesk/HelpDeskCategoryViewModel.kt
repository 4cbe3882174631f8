/*
 * Records a chosen question position on the current category and then passes that category to the
 * listener.
 */
package app.helpdesk

import androidx.lifecycle.ViewModel

import app.helpdesk2.HelpDeskCategoryListener

import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory

class HelpDeskCategoryViewModel : ViewModel() {
    var repository: HelpDeskCategoryListener? = null
    var category: HelpDeskCategory? = null

    fun setSelectedQuestionPos(position: Int) {
        // With no category set, the position is dropped and the listener is not called.
        val current = category ?: return
        current.selectedPos = position
        repository?.onCategorySelected(current)
    }
}
