/*
 * Keeps the state of sharing after a purchase: the item and order ids, share targets, an optional
 * share helper and callback manager, and one-shot events for share progress, the intent to launch,
 * failure and completion.
 */
package app.tasks

import android.content.Intent
import androidx.lifecycle.ViewModel
import app.share.ShareHelper
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.events.LiveEvent
import com.facebook.CallbackManager

class PurchaseSuccessViewModel : ViewModel() {

    var itemId: String? = null
    var orderId: String? = null
    var shareTargets: ArrayList<String> = arrayListOf("Nothing")
    var shareFactory: ShareHelper? = null
    var shareSettings: CallbackManager? = null

    val sharingInProgress = LiveEvent<Boolean>()
    val shareIntent = LiveEvent<Intent>()
    val shareFailed = LiveEvent<Boolean>()
    val shareCompleted = LiveEvent<Boolean>()

    /**
     * Tracking
     */

    fun trackShareMedia(media: String) {
        // Type is fixed to Post_Purchase here, so only the media name varies between tracked
        // sharing events.
        val params = hashMapOf("Type" to "Post_Purchase", "Media" to media)
        AnalyticsTracker.trackEvent(AnalyticsEvent.CORE_SHARING_INITIATED, params)
    }
}
