/*
 * Listener that receives the HelpDeskCategory chosen through onCategorySelected.
 */
package app.helpdesk2

import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory

interface HelpDeskCategoryListener {
    fun onCategorySelected(category: HelpDeskCategory)
}
