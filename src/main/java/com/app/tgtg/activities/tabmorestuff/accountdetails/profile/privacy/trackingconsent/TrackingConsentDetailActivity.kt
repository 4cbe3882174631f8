/*
 * Shows one TrackingConsentCategory passed as the "Details" extra. The screen builds its content
 * at runtime: the title, then the category header, then each description's header followed by its
 * bullet points. A missing or null extra shows an error toast and closes the screen. Back plays
 * the reverse slide, matching the slide-in used when the screen opens.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import databinding.TrackingDetailViewBinding
import app.landing.ClickDispatcher
import androidx.core.widget.TextViewCompat as TextAppearanceHelper
import app.ui.BaseActivity as BaseDetailActivity
import app.ui.bullet.BulletTextView
import util.dpToPx
import util.setStatusBarColor

class TrackingConsentDetailActivity : BaseDetailActivity() {

    lateinit var binding: TrackingDetailViewBinding

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * The transition is overridden after super so the exit slide runs in the opposite direction to
     * the entry slide from openDetail.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.tracking_detail_view)

        this.window.setStatusBarColor(this, android.R.color.white)

        // A missing key and a null parcel are both treated as an error. The return stops the rest
        // of onCreate, including setupToolbar.
        if (!intent.hasExtra("Details") || intent.getParcelableExtra<TrackingConsentCategory>("Details") == null) {
            Toast.makeText(this, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            this.finishAfterTransition()
            return
        }

        val details = intent.getParcelableExtra<TrackingConsentCategory>("Details")

        binding.backButton.setOnClickListener(ClickDispatcher(this, 8))

        // Views from the layout XML are cleared first, so only the category's content shows.
        // Example: two descriptions with three bullets each give 1 + 2 + 6 = 9 child views.
        binding.contentLayout.removeAllViews()
        if (details != null) {
            binding.titleText.setText(details.title)
            binding.contentLayout.addView(createDescriptionView(details.header))
            details.descriptions.forEach { description ->
                binding.contentLayout.addView(createDescriptionView(description.header))
                description.bulletPoints.forEach { point ->
                    val bulletTextView = BulletTextView(this)
                    bulletTextView.setTitle(point)
                    binding.contentLayout.addView(bulletTextView)
                }
            }
            binding.contentLayout.requestLayout()
        }

        setupToolbar()
    }

    /**
     * Takes a string resource id and returns a full-width, wrap-height TextView with 16/8/16/6 dp
     * margins, converted to pixels by dpToPx. The style is applied through the compat helper so it
     * also works on older API levels.
     */
    fun createDescriptionView(@StringRes text: Int): TextView {
        val layout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout.setMargins(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(6))

        val descriptionView = TextView(this)
        descriptionView.layoutParams = layout
        descriptionView.setText(text)
        TextAppearanceHelper.setTextAppearance(descriptionView, R.style.body_bold_green)

        return descriptionView
    }
}
