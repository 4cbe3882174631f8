package app.helpdesk

import androidx.lifecycle.ViewModel

import app.helpdesk2.ContactUsListener

import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion

/**
 * All three fields start null and stay null until a caller assigns them; readers must handle null.
 */
class HelpDeskViewModel :
    ViewModel() {
    var repository: ContactUsListener? = null
    var category: HelpDeskCategory? = null
    var question: HelpDeskQuestion? = null
}
