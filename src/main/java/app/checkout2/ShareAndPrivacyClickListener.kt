/*
 * A click listener that switches on an integer type and casts its untyped target to the class that
 * type expects. Type 1 drives the purchase success share buttons. The Instagram tag opens a
 * chooser dialog, and every other tag sets two share flags and then shares a Facebook link, starts
 * a Snapchat share on the IO dispatcher, or posts a Twitter or plain text intent built from the
 * order id, each followed by a tracking call. Type 5 either confirms account deletion, asks for an
 * email in a popup, or confirms a data request to the known email. Type 6 builds the technically
 * necessary consent category and opens its detail. The other types go back, toggle a tab, select
 * donation option 3, or dismiss the Instagram dialog and run its feed action.
 */
package app.checkout2

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.callbacks.PurchaseSuccessCallback
import app.data.local.UserDataManager
import app.main.ShareResultAction
import app.main.ViewActionRunnable
import app.rating.ConfirmPopupBuilder
import app.rating.InstagramShareDialog
import app.tasks.ShareSnapChatAction
import app.ui.ViewClickWrapper
import app.util.ViewUtils
import app.dialogs.DialogAction
import app.popups.PopupAction
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentDescription
import com.app.tgtg.activities.webview.WebViewActivity
import app.share.ShareTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import privacysettings.DataRequestListener
import privacysettings.DeleteAccountListener
import privacysettings.EmailSubmitConsumer
import privacysettings.PrivacyDismissListener
import privacysettings.ValidationFunctions

/**
 * Nothing ties target to type until onClick casts it, so a target that does not match its type
 * throws ClassCastException on the first click.
 */
class ShareAndPrivacyClickListener(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = target as EmbeddedCheckoutFragment
                fragment.setDonationSelection(3)
            }
            1 -> {
                val activity = target as PurchaseSuccessActivity
                // Instagram opens the chooser dialog; every other button must carry a
                // ShareTarget.
                if (view.tag == ShareTarget.INSTAGRAM) {
                    // This path asserts shareFactory instead of checking it, so the Instagram
                    // button throws if it is null.
                    val shareHelper = activity.viewModel.shareFactory!!
                    val buttons = shareHelper.queryInstagramTargets()
                    // The two callbacks are handed to the dialog together with the button list
                    // from queryInstagramTargets.
                    val firstAction = ViewActionRunnable(activity, 6)
                    val secondAction = PurchaseSuccessCallback(activity, 12)
                    InstagramShareDialog(activity, buttons, firstAction, secondAction, activity).show()
                } else {
                    val viewModel = activity.viewModel
                    val tag = view.tag as ShareTarget
                    // With no shareFactory, the click does nothing, and neither flag below is set.
                    if (viewModel.shareFactory != null) {
                        // Both flags are set to true before the ordinal is matched. A tag with no
                        // branch, such as ordinal 2, or a branch whose guard fails, still leaves
                        // both flags true.
                        viewModel.shareCompleted.setValue(true)
                        viewModel.shareFailed.setValue(true)
                        // Share targets are matched by the tag's position in the enum.
                        when (tag.ordinal) {
                            // The Facebook link needs shareSettings and a non-empty orderId.
                            // ShareResultAction(viewModel, 2) is passed as the result callback,
                            // and tracking runs even if shareFactory has become null.
                            0 -> if (viewModel.shareSettings != null) {
                                if (!viewModel.orderId.isNullOrEmpty() && viewModel.shareSettings != null) {
                                    val shareHelper = viewModel.shareFactory
                                    if (shareHelper != null) {
                                        shareHelper.shareLink(
                                            viewModel.orderId!!,
                                            viewModel.shareSettings!!,
                                            ShareResultAction(viewModel, 2),
                                        )
                                    }
                                    viewModel.trackShareMedia("Facebook")
                                }
                            }
                            1 -> {
                                // shareFailed ends up true whether it was null, false or true.
                                if (viewModel.shareFailed.value != null) {
                                    if (!viewModel.shareFailed.value!!) {
                                        viewModel.shareFailed.setValue(true)
                                    }
                                } else {
                                    viewModel.shareFailed.setValue(true)
                                }
                                // ShareSnapChatAction runs inside viewModelScope on the IO
                                // dispatcher, so it is cancelled with the view model. Tracking
                                // does not wait for it.
                                viewModel.viewModelScope.launch(Dispatchers.IO) { ShareSnapChatAction(viewModel)() }
                                viewModel.trackShareMedia("Snapchat")
                            }
                            // Twitter and Other both need a non-empty orderId. With a null or
                            // empty id, no intent is posted and nothing is tracked, but the flags
                            // set above stay true.
                            3 -> if (!viewModel.orderId.isNullOrEmpty()) {
                                // The intent is published through shareIntent rather than started
                                // here.
                                viewModel.shareIntent.setValue(
                                    viewModel.shareFactory!!.createTwitterIntent(viewModel.orderId!!))
                                viewModel.trackShareMedia("Twitter")
                            }
                            4 -> if (!viewModel.orderId.isNullOrEmpty()) {
                                viewModel.shareIntent.setValue(
                                    viewModel.shareFactory!!.createTextIntent(viewModel.orderId!!))
                                viewModel.trackShareMedia("Other")
                            }
                        }
                    }
                }
            }
            2 -> {
                val activity = target as AccountDetailsActivity
                activity.onBackPressed()
            }
            3 -> {
                val activity = target as ProfileActivity
                activity.onBackPressed()
            }
            4 -> {
                val activity = target as HiddenStoresActivity
                val viewModel = activity.viewModel
                // Toggles between tabs 0 and 1. A null value or anything other than 0 becomes 0,
                // and 0 becomes 1. For example, null gives 0, 0 gives 1, 1 gives 0 and 2 gives 0.
                val selectedTab = viewModel.selectedTab.value
                if (selectedTab == null || selectedTab != 0) {
                    viewModel.selectedTab.value = 0
                } else {
                    viewModel.selectedTab.value = 1
                }
            }
            5 -> {
                val activity = target as PrivacyActionActivity
                // deleteAccount decides which popup appears: the account deletion confirmation, or
                // the data request flow below.
                if (activity.viewModel.deleteAccount) {
                    val popup = ConfirmPopupBuilder(activity)
                    popup.setTitle(R.string.privacy_delete_account_popup_title)
                    popup.setMessage(R.string.privacy_delete_account_popup_description)
                    popup.setPositiveText(R.string.privacy_delete_account_popup_positive_button)
                    popup.setNegativeText(R.string.privacy_delete_account_popup_negative_button)
                    popup.setPositiveBackground(R.drawable.button_primary_warning_bg_states)
                    // DeleteAccountListener is run only when the positive button is pressed.
                    popup.setPositiveAction(DeleteAccountListener(activity))
                    popup.show()
                } else {
                    val email = UserDataManager.getInstance().user.email
                    // shouldAskForEmail decides between prompting for an email in a popup and
                    // confirming the data request straight to the stored email.
                    if (ViewUtils.shouldAskForEmail(email)) {
                        val validation = ValidationFunctions.emailValidator
                        // The string "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE
                        // name, and "input_method" below is the input method service name.
                        val inflater = activity.getSystemService("layout_inflater") as LayoutInflater
                        val popupView = inflater.inflate(R.layout.email_confirm_popup, null)
                        // The popup spans the full width and wraps its content height.
                        val popupWindow = PopupWindow(
                            popupView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                        val positiveButton = popupView.findViewById<Button>(R.id.btnPositive)
                        val negativeButton = popupView.findViewById<Button>(R.id.btnNegative)
                        val emailInput = popupView.findViewById<EditText>(R.id.etEmail)
                        val errorText = popupView.findViewById<TextView>(R.id.tvError)
                        val exterior = popupView.findViewById<View>(R.id.clPopupExterior)
                        // The exterior area, the positive button and the negative button each get
                        // their own action through ViewClickWrapper. The positive button hands the
                        // email input, validator, error text and popup to EmailSubmitConsumer.
                        val exteriorAction = PopupAction(popupWindow, 14)
                        exterior.setOnClickListener(ViewClickWrapper(exteriorAction))
                        val submitAction = EmailSubmitConsumer(activity, emailInput, validation, errorText, popupWindow)
                        positiveButton.setOnClickListener(ViewClickWrapper { submitAction.accept(it) })
                        val cancelAction = DialogAction(popupWindow, 6)
                        negativeButton.setOnClickListener(ViewClickWrapper(cancelAction))
                        // The popup must be focusable for the EditText to get keyboard input, and
                        // ADJUST_RESIZE lets the layout resize when the keyboard opens.
                        popupWindow.isFocusable = true
                        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        // The popup is centred over the view with id root, so the activity layout
                        // must contain that view.
                        popupWindow.showAtLocation(activity.findViewById<ConstraintLayout>(R.id.root), Gravity.CENTER, 0, 0)
                        val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager
                        // The keyboard is forced open right after the popup appears, so the user
                        // can type the email straight away.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                        // The dismiss listener is set after showAtLocation, and it still applies
                        // to every later dismissal of the popup.
                        popupWindow.setOnDismissListener(PrivacyDismissListener(activity))
                        ViewUtils.dimBehind(popupWindow)
                    } else {
                        val popup = ConfirmPopupBuilder(activity)
                        popup.setTitle(R.string.privacy_request_data_popup_description)
                        // The email is asserted non-null, so in this branch shouldAskForEmail must
                        // only return false for a non-null email, or this line throws.
                        popup.message = email!!
                        popup.setPositiveText(R.string.privacy_request_data_popup_positive_button)
                        popup.setNegativeText(R.string.privacy_request_data_popup_negative_button)
                        popup.setPositiveAction(DataRequestListener(activity))
                        popup.show()
                    }
                }
            }
            6 -> {
                val trackingConsentActivity = target as TrackingConsentActivity
                // The array has two slots, filled at index 0 and index 1 below. requireNoNulls
                // throws if either slot is left empty, so the size and the assignments must change
                // together.
                val descriptions = arrayOfNulls<TrackingConsentDescription>(2)
                // The first description has 13 bullet strings and the second has 3, and each is
                // passed as a list alongside its heading string.
                val technicallyNecessary1desc = arrayListOf(
                    *arrayOf(
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_1,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_2,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_3,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_4,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_5,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_6,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_7,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_8,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_9,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_10,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_11,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_12,
                        R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_13,
                    ),
                )
                descriptions[0] = TrackingConsentDescription(
                    R.string.privacy_tracking_consent_technically_necessary_description_1,
                    technicallyNecessary1desc,
                )
                val technicalNecessary2 = arrayListOf(
                    *arrayOf(
                        R.string.privacy_tracking_consent_technically_necessary_description_2_bullet_1,
                        R.string.privacy_tracking_consent_technically_necessary_description_2_bullet_2,
                        R.string.privacy_tracking_consent_technically_necessary_description_2_bullet_3,
                    ),
                )
                descriptions[1] = TrackingConsentDescription(
                    R.string.privacy_tracking_consent_technically_necessary_description_2,
                    technicalNecessary2,
                )
                val description = arrayListOf(*descriptions.requireNoNulls())
                // The category uses the id BASIC_DATA_COLLECTION, a header, a detail text and the
                // two descriptions, and it is handed to openDetail.
                val technicallyNecessaryCategory = TrackingConsentCategory("BASIC_DATA_COLLECTION", R.string.privacy_tracking_consent_technically_necessary_header, R.string.privacy_tracking_consent_technically_necessary_detail_description, description)
                trackingConsentActivity.openDetail(technicallyNecessaryCategory)
            }
            7 -> {
                val activity = target as WebViewActivity
                activity.onBackPressed()
            }
            else -> {
                val dialog = target as InstagramShareDialog
                // The dialog is dismissed before its feed action runs.
                dialog.dismiss()
                dialog.onFeedShare.run()
            }
        }
    }
}
