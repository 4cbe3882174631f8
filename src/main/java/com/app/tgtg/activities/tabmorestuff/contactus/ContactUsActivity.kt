/*
 * Hosts the contact-us screen. onCreate reads the ContactUsEntryData extra, builds a view,
 * navigator and model, wires them into a ContactUsPresenter and logs a screen event.
 * onActivityResult handles results from other screens: it adds picked or captured images to the
 * presenter's attachments, closes this screen when a follow-up screen asks, or refreshes the
 * e-mail in the post-send popup. Granted permissions open the attachment picker.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import app.contactus.ContactUsNavigator
import contactus.ContactUsPresenter
import app.contactus.ContactUsView2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.data.local.UserDataManager
import app.util.DimensionUtils

class ContactUsActivity : BaseActivity() {

    private lateinit var presenter: ContactUsPresenter
    private lateinit var view: ContactUsView2
    private lateinit var navigator: ContactUsNavigator
    private lateinit var model: ContactUsModel
    /**
     * This is set only when the follow-up screen returns 1002. onBackPressed reads it to pick the
     * slide-down exit animation instead of the left-to-right one.
     */
    private var finishedWithResult : Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // an attachment was picked or a photo was taken
            148 -> if (resultCode == RESULT_OK) {
                // A gallery pick returns the URI in the intent. Otherwise the navigator's
                // captureUri is used, and if both are null a generic error toast is shown.
                var imageUri: Uri? = if (data != null) data.data else null
                if (imageUri == null)
                    imageUri = navigator.captureUri
                if (imageUri == null)
                    presenter.view.showToastMessage(R.string.generic_err_undefined_error)
                else {
                    presenter.attachments.add(imageUri)
                    presenter.view.addAttachmentPreview(imageUri)
                    // The add button stays visible only while fewer than two attachments are held;
                    // after a second image, size is 2 and the button hides.
                    presenter.view.setAddAttachmentButtonVisible(presenter.attachments.size < 2)
                }
            }
            // the follow-up screen asks to close this one as well
            1000 -> when (resultCode) {
                1002 -> {
                    // Passes 1002 on to this screen's caller. finishedWithResult must be set
                    // before onBackPressed, because that is where it is read.
                    this.setResult(1002)
                    finishedWithResult = true
                    onBackPressed()
                }
            }
            // refresh the e-mail address shown in the post-send popup
            1003 -> when (resultCode) {
                1004 -> {
                    val postSendPopup = view.postSendPopup
                    // The popup's emailField is filled with the current user's email from
                    // UserDataManager.
                    val email = UserDataManager.instance.user.email
                    postSendPopup.contentView.findViewById<TextView>(R.id.emailField).text = email
                }
            }
        }
    }

    override
    fun onBackPressed() {
        // While the post-send popup is showing, back presses are ignored entirely, so neither the
        // default handling nor finish runs.
        if (view.postSendPopup.isShowing)
            return

        super.onBackPressed()
        if(finishedWithResult)
            overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
        else
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The request code is not checked. One or two results open the picker only when every
        // entry is granted; any other count or any denial does nothing.
        if (grantResults.isNotEmpty())
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                navigator.openAttachmentPicker()
            else if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                navigator.openAttachmentPicker()
            }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This extra is required, since the !! in the presenter call throws if "entryData" is
        // missing.
        val entryData = intent.getParcelableExtra<ContactUsEntryData>("entryData")

        // Android requires requestWindowFeature to run before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        DimensionUtils.setStatusBarColor(window, this, android.R.color.white)

        view = ContactUsView2(this)
        navigator = ContactUsNavigator(this)
        model = ContactUsModel(this)

        presenter = ContactUsPresenter(
            entryData!!,
            this,
            model,
            view,
            navigator
        )

        setContentView(view)
        onViewsCreated()

        // For example, enterFrom "order" reports Source "Order", and any other value, including
        // "default", reports "Help_Center". Reason falls back to "CONSUMER_GENERAL_QUESTION" when
        // no topic is set.
        val source = if(entryData.enterFrom == "order") "Order" else "Help_Center"
        val reason = entryData.reason?.toString() ?: "CONSUMER_GENERAL_QUESTION"
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.SCREEN_CONTACT, mapOf("Source" to source, "Reason" to reason))
    }

}
