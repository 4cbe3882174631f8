/*
 * Runs one of several unrelated UI actions when a value is accepted, picking the action by
 * caseType and casting owner to the class that action expects. Each caseType must come with an
 * owner of the matching class, or the cast throws. Only case 5 reads the accepted value.
 * SlideInAnimationAction uses case 0 as the end callback of its status fade-out.
 */
package app.itemview

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browse.list2.BrowseMapGoogle
import app.discover.MoreStuffFragment
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import app.welrovik.WelroVikPresenterImpl
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.di.Navigator
import app.data.local.UserDataManager
import android.net.Uri
import io.reactivex.functions.Consumer

// Shared callback; caseType selects which action runs for the accepted value.
class ActionConsumer(val owner: Any, val caseType: Int) : Consumer<Any>{
    override fun accept(t: Any?) {
        when(caseType)
        {
            // Sets the status badge to the closed label and gray background, then fades it back to
            // full opacity over 500 ms. The padding is 8 dp on the sides and 4 dp on top and
            // bottom.
            0 -> {
                (owner as ItemViewActivity).binding.statusText.also { status ->
                    status.text = owner.getText(R.string.store_item_label_window_closed)
                    status.background = owner.getDrawable(R.drawable.item_view_status_gray)
                    status.setPadding(
                        DimensionUtils.dp(8),
                        DimensionUtils.dp(4),
                        DimensionUtils.dp(8),
                        DimensionUtils.dp(4)
                    )
                    status.animate().alpha(1f).setDuration(500).start()
                }
            }
            1 -> {
                val context = (owner as MoreStuffFragment).requireContext()
                // The blog opens only when online; otherwise a toast asks the user to try again
                // later.
                if (DimensionUtils.isOnline(context)) {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_BLOG)
                    Navigator.openWebView(owner.activity as Activity, "blog", UserDataManager.getUserSettings().blogUrl, R.string.webview_blog_title)
                } else {
                    owner.showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
                }
            }
            // Alpha is zeroed before the list is made visible, so it takes part in layout but
            // draws nothing until its alpha is raised.
            2 -> {
                (owner as BrowseMapGoogle).view?.findViewById<RecyclerView>(R.id.itemList)!!.alpha = 0f
                owner.view?.findViewById<RecyclerView>(R.id.itemList)!!.visibility = View.VISIBLE
            }
            3 -> {
                (owner as View).setBackgroundResource(R.drawable.star_selected)
            }
            4 -> {
                (owner as EmailPromptView).presenter.start()}
            // A null value is stored as is and clears the image URI.
            5 -> {(owner as WelroVikPresenterImpl).imageUri = t as Uri?}
            6 -> {
                (owner as UnlockHiddenStoreActivity).findViewById<TextView>(R.id.tvError)!!.visibility = View.GONE
            }
            else -> {(owner as LocationpickerOverlayGoogle).setChangingDistance( false) }

        }


    }

}
