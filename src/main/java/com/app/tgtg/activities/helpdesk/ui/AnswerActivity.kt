/*
 * Shows the answer to one help-desk question, taken from a parcelable "faq" category in the intent
 * and picked by that category's selectedPos. onCreate copies the category and question into the
 * activity-scoped HelpDeskViewModel and registers the activity as its repository, which onDestroy
 * clears. Buttons pass taps to viewModel.contactUs or viewModel.action. The ContactUsListener
 * callbacks start other screens with slide transitions, and some pass request codes.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.alrivel.AlriVelActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import app.data.local.UserDataManager
import app.util.setOnClick
import extensions.setStatusBarColor
import extensions.visible
import app.helpdesk2.ContactUsListener
import kotlinx.android.synthetic.main.help_desk_answer.*
import app.di.Navigator
import app.helpdesk.HelpDeskViewModel

class AnswerActivity : BaseActivity(), ContactUsListener {

    val viewModel: HelpDeskViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_desk_answer)
        window.setStatusBarColor(this, android.R.color.white)

        // A missing or null "faq" extra shows a toast and closes the screen, and the return stops
        // onCreate before the non-null assertions below.
        if (!intent.hasExtra("faq") || intent.getParcelableExtra<Parcelable>("faq") == null) {
            Toast.makeText(this, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            finishAfterTransition()
            return
        }
        viewModel.category = intent.getParcelableExtra("faq")!!
        // The question is the category's questions entry at selectedPos, so selectedPos 2 picks
        // the third question. A null list, a null position or an index out of range throws here.
        viewModel.question = viewModel.category!!.questions!![viewModel.category!!.selectedPos!!]
        // The activity is the view model's repository from here until onDestroy, so the view model
        // can reach the listener methods below.
        viewModel.repository = this
        viewModel.question?.let {
            AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.SCREEN_HELPCENTER_TOPIC,
                "Topic",
                it.topic
            )
        }
        // When the question has a positive action, its button replaces the "need help" layout, and
        // positiveButtonRes must then be non-null.
        if (viewModel.question!!.showPositiveButton) {
            btnPositive.setText(viewModel.question!!.positiveButtonRes!!)
            btnPositive.visibility = View.VISIBLE
            layoutNeedHelp.visible = false
        }
        // The Instagram button appears only if a non-empty URL exists at creation. The click reads
        // the settings again and does nothing if the URL has since become null.
        if (viewModel.question!!.showInstagram) {
            val instagramUrl = UserDataManager.getUserSettings().instagramUrl
            if (!instagramUrl.isNullOrEmpty()) {
                btnFollowOnInsta.visibility = View.VISIBLE
                btnFollowOnInsta.setOnClick {
                    UserDataManager.getUserSettings().instagramUrl?.let {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
            }
        }
        // A category without a title resource aborts the screen with IllegalStateException.
        tvToolbarTitle.setText(viewModel.category?.titleRes ?: throw IllegalStateException("TOPIC HAS NOT BEEN SET!"))
        tvAnswer.setText(viewModel.question!!.answer)
        // Falls back to the text resource when no question resource is set
        tvQuestion.setText(
            when (viewModel.question!!.questionRes) {
                // A questionRes of 0 counts as unset.
                0 -> viewModel.question!!.questionTextRes
                else -> viewModel.question!!.questionRes
            }
        )
        layoutNeedHelp.setOnClick {
            viewModel.contactUs()
        }
        ivToolbarBack.setOnClick {
            onBackPressed()
        }
        btnPositive.setOnClick {
            viewModel.action()
        }
        // Runs last, after every view has its text and click handlers.
        onViewsCreated()
    }

    /**
     * Plays the reverse slide animation so going back looks opposite to opening.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right
        )
        finish()
    }

    /**
     * Cleared before super so the view model holds no destroyed activity.
     */
    override fun onDestroy() {
        viewModel.repository = null
        super.onDestroy()
    }

    /**
     * Opens the order list with request code 1000, the same code onEntryClicked uses.
     */
    override fun onRetry() {
        startActivityForResult(
            Intent(
                this, OrderListView::class.java
            ), 1000
        )
        overridePendingTransition(
            R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * Hands the chosen contact entry to ContactUsActivity under the "entryData" key.
     */
    override fun onEntryClicked(data: ContactUsEntryData) {
        val intent = Intent(this, ContactUsActivity::class.java)
        intent.putExtra("entryData", data)
        startActivityForResult(intent, 1000)
        overridePendingTransition(
            R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * Opens a web view for the sent message's type, url and title.
     */
    override fun onMessageSent(type: String?, url: String?, titleRes: Int) {
        Navigator.openWebView(this, type, url, titleRes)
    }

    /**
     * Opens PrivacyActivity with request code 2.
     */
    override fun onCancel() {
        startActivityForResult(Intent(this, PrivacyActivity::class.java), 2)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    /**
     * Opens AlriVelActivity with request code 710.
     */
    override fun onSubmit() {
        startActivityForResult(Intent(this, AlriVelActivity::class.java), 710)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
