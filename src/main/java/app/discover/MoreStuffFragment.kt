/*
 * Builds the More menu screen and switches its entries between a business layout and a customer
 * layout. onCreateView caches the user's business flag in isBusiness, and onViewCreated uses it to
 * set each entry's visibility and click handler. onResume runs after that: it updates the alriVel
 * container, replaces the blog click handler when a blog URL exists, and tracks the screen view.
 * For customers, the container's final visibility is decided after layout by
 * AlriVelVisibilityListener.
 */
package app.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import app.checkout2.ResultConsumer
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.main.ViewActionRunnable
import io.reactivex.functions.Consumer
import app.locationpicker.EmailPromptTextChangedHandler
import app.rating.LoadingPopup
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.MarginsConsumer
import app.ui.actions.ClickHandler
import app.ui.actions.HideShareCardAction
import app.ui.actions.ReceiptsClickAction
import app.ui.ViewClickWrapper
import app.util.HomeTab
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.customview.MenuItemView

class MoreStuffFragment : BaseFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var repository: LoadingPopup? = null

    /**
     * Filled from the user settings in onCreateView, before the view exists, so onViewCreated and
     * onResume find it already set.
     */
    var isBusiness: Boolean = false

    override fun getTab(): HomeTab = HomeTab.MORE

    /**
     * The title names the mode to switch to, so business mode gets the customer-mode label and the
     * reverse. Receipts and help desk are shown only in customer mode.
     */
    fun updateModeItems(isBusiness: Boolean) {
        requireView().findViewById<MenuItemView>(R.id.miSwitchMode).setTitle(
            if (isBusiness) {
                R.string.more_stuff_menu_item_customer_mode
            } else {
                R.string.more_stuff_menu_item_business_mode
            },
        )
        requireView().findViewById<MenuItemView>(R.id.miReceipts).visibility =
            if (isBusiness) View.GONE else View.VISIBLE
        requireView().findViewById<MenuItemView>(R.id.helpDesk).visibility =
            if (!isBusiness) View.VISIBLE else View.GONE
    }

    /**
     * requireContext throws IllegalStateException once the fragment is detached, so call this only
     * while attached.
     */
    fun showToast(@StringRes messageId: Int) {
        Toast
            .makeText(
                context,
                requireContext().getString(messageId),
                Toast.LENGTH_SHORT,
            ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        isBusiness = UserDataManager.userSettings.isBusiness
        // Inflated without a parent, so the root's layout params from XML are not applied.
        return inflater.inflate(R.layout.fragment_more_stuff, null)
    }

    override fun onResume() {
        super.onResume()
        // Business users never see the container; INVISIBLE keeps its space in the layout.
        if (isBusiness) {
            requireView().findViewById<LinearLayout>(R.id.alriVel).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.alriVel).visibility = View.VISIBLE
            requireView()
                .findViewById<LinearLayout>(R.id.alriVel)
                .viewTreeObserver
                .run {
                    // A dead observer is skipped. Each resume adds a new listener, which removes
                    // itself after its first run.
                    takeIf {
                        it.isAlive
                    }?.addOnGlobalLayoutListener(
                        AlriVelVisibilityListener(fragment = this@MoreStuffFragment),
                    )
                }
        }
        // Runs after onViewCreated, so a non-blank URL replaces the blog handler set there. A null
        // or blank URL hides the entry and leaves the earlier handler attached.
        UserDataManager.userSettings.blogUrl.let { url ->
            if (url.isNullOrBlank()) {
                requireView().findViewById<MenuItemView>(R.id.miBlog).visibility = View.GONE
            } else {
                requireView().findViewById<MenuItemView>(R.id.miBlog).setOnClickListener(
                    ViewClickWrapper(ResultConsumer(this, url, 2)),
                )
            }
        }
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_MENU)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (context is MainActivity)
            .takeIf { it }
            ?.let { context as MainActivity }
            ?.let { activity ->
                activity.addDisposable(
                    activity.margins.subscribe(MarginsConsumer(this, activity, 1)),
                )
            }
        if (isBusiness) {
            // The mode shown comes from the stored isBusinessMode setting, falling back to the
            // account's business flag when none is stored.
            updateModeItems(
                isBusiness = AppSettings2.settings.getBoolean(
                    "isBusinessMode",
                    UserDataManager.userSettings.isBusiness,
                ),
            )
            requireView().findViewById<MenuItemView>(R.id.miSwitchMode).visibility = View.VISIBLE
            requireView().findViewById<MenuItemView>(R.id.miTerms).visibility = View.GONE
        } else {
            requireView().findViewById<MenuItemView>(R.id.miSwitchMode).visibility = View.GONE
            requireView().findViewById<MenuItemView>(R.id.helpDesk).visibility = View.VISIBLE
        }
        // Handlers for receipts, profile, blog, mode switch and help desk are set in both modes,
        // even on entries that are hidden.
        requireView().findViewById<MenuItemView>(R.id.miReceipts).setOnClickListener(
            ViewClickWrapper(ReceiptsClickAction(this, 1)),
        )
        requireView().findViewById<MenuItemView>(R.id.miProfile).setOnClickListener(
            ViewClickWrapper(HideShareCardAction(this, 1)),
        )
        requireView().findViewById<MenuItemView>(R.id.miBlog).setOnClickListener(
            ViewClickWrapper(app.itemview.ActionConsumer(this, 1)),
        )
        requireView().findViewById<MenuItemView>(R.id.miSwitchMode).setOnClickListener(
            ViewClickWrapper(Consumer { ViewActionRunnable(this, 1).run() }),
        )
        requireView().findViewById<MenuItemView>(R.id.helpDesk).setOnClickListener(
            ViewClickWrapper(app.ui.actions.ActionConsumer(this, 3)),
        )
        if (!isBusiness) {
            requireView().findViewById<MenuItemView>(R.id.miTerms).visibility = View.VISIBLE
            requireView().findViewById<MenuItemView>(R.id.miTerms).setOnClickListener(
                ViewClickWrapper(EmailPromptTextChangedHandler(this, 4)),
            )
        }
        // Reads the current user setting rather than the cached isBusiness, so the two can
        // disagree if the setting changed after onCreateView.
        if (!UserDataManager.userSettings.isBusiness) {
            requireView().findViewById<TextView>(R.id.tvAlriVelButton).setText(
                R.string.more_stuff_contact_us_button,
            )
            requireView().findViewById<LinearLayout>(R.id.alriVel).setOnClickListener(
                ViewClickWrapper(ClickHandler(this, 2)),
            )
        }
    }
}
