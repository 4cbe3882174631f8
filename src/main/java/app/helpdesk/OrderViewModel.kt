/*
 * Holds an order and its callback, plus a fixed toolbar title resource.
 */
package app.helpdesk

import androidx.lifecycle.ViewModel

import app.helpdesk2.HelpDeskCategoryCallback

import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

class OrderViewModel : ViewModel() {
    var repository: HelpDeskCategoryCallback? = null
    var order: Order? = null

    val titleRes: Int = R.string.helpdesk_topic_toolbar_title

    /**
     * Computed on first read and then cached, so setting order later does not change it.
     */
    val hasOrder: Lazy<Boolean> = lazy { order != null }
}
