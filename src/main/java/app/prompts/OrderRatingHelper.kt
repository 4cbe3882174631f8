/*
 * Requests review info once and keeps it until launch uses it up. One lazily created instance is
 * shared through the companion.
 */
package app.prompts

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Readies the Play in-app review while the user rates an order, so that the review prompt can
 * open without waiting once the rating is sent.
 */
class OrderRatingHelper(val context: Context, var listener: ((Boolean) -> Unit)?) {

    private val manager = ReviewManagerFactory.create(context.applicationContext)
    var reviewInfo: ReviewInfo? = null
        private set

    fun prepare() {
        // When review info is already held, no second request is made and the listener is not
        // called.
        if (reviewInfo != null) return
        manager.requestReviewFlow().addOnCompleteListener {
            if (it.isSuccessful) reviewInfo = it.result
            // Also called with false on failure. On success it is called after reviewInfo has
            // already been set.
            listener?.invoke(it.isSuccessful)
        }
    }

    fun trigger() = prepare()

    fun launch(activity: Activity) {
        val info = reviewInfo ?: return
        // Cleared before launching, so each info object is used only once and the next launch
        // needs a new prepare.
        reviewInfo = null
        manager.launchReviewFlow(activity, info)
    }

    companion object {
        @JvmStatic
        var instance: OrderRatingHelper? = null

        @JvmStatic
        fun getInstance(context: Context): OrderRatingHelper =
            instance ?: OrderRatingHelper(context, null).also { instance = it }
    }
}
