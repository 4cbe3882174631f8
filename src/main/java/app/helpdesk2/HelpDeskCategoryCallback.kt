/*
 * Callback notified with the new HelpDeskCategory whenever the category changes.
 */
package app.helpdesk2

import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory

interface HelpDeskCategoryCallback {
    fun onCategoryChanged(category: HelpDeskCategory)
}
