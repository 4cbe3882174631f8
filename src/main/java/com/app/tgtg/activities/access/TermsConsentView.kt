/*
 * A layout with a terms checkbox and a mail-consent checkbox that reports one combined consent
 * flag through onChecked. Both checkbox listeners go through notifyConsent, which keeps the terms
 * box unchecked until a country is set. setTermsLinks turns a string resource into clickable links
 * handled by LinkHandler, which checks the country and connectivity before opening an in-app web
 * view. Setting country unchecks the terms box, so consent has to be given again after each
 * change.
 */
package com.app.tgtg.activities.access

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import kotlinx.android.synthetic.main.terms_check_view.view.*
import app.di.Navigator
import app.util.isNetworkAvailable as hasActiveInternetConnection

class TermsConsentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Receives the combined consent result; nothing is reported while this is null.
     */
    var onChecked: ((Boolean) -> Unit)? = null
    var country: Country? = null
        set(value) {
            field = value
            cbTerms.isChecked = false
            if (field != null) {
                tvTerms.movementMethod = LinkMovementMethod.getInstance()
            }
        }

    init {
        ViewGroup.inflate(context, R.layout.terms_check_view, this)
        cbMailConsent.setOnCheckedChangeListener { _, isChecked ->
            notifyConsent(isChecked)
        }
        // The argument is used only when the terms box is hidden; otherwise notifyConsent reads
        // both boxes' checked states.
        cbTerms.setOnCheckedChangeListener { _, _ -> notifyConsent(cbMailConsent.isVisible) }
        // Fills the four anchor slots with empty strings, so plain text is shown until
        // setTermsLinks supplies real links.
        tvTerms.text = String.format(resources.getString(R.string.terms_agree_terms_and_conditions), "", "", "", "")
    }

    /**
     * With the terms box visible and a country set, it reports true only if both boxes are
     * checked. For example, with mail consent hidden (so checked) and terms checked, it reports
     * true.
     */
    fun notifyConsent(mailConsent: Boolean) {
        if (cbTerms.isVisible.not()) {
            onChecked?.invoke(mailConsent)
        } else if (country == null) {
            // Terms can't be accepted before a country is chosen
            cbTerms.isChecked = false
        } else {
            onChecked?.invoke(cbMailConsent.isChecked && cbTerms.isChecked)
        }
    }

    /**
     * termsText must have four %s slots in order: opening and closing anchors for terms, then for
     * privacy.
     */
    fun setTermsLinks(activity: Activity, termsText: Int, termsUrl: String, privacyUrl: String) {
        val format = String.format(
            resources.getString(termsText),
            "<a href='$termsUrl'>", "</a>",
            "<a href='$privacyUrl'>", "</a>"
        )
        // Wrapped in a SpannableString so the parsed URL spans can be removed and replaced.
        val txt: Spannable = SpannableString(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(format)
            }
        )
        tvTerms.setLinkTextColor(ContextCompat.getColor(context, android.R.color.black))
        val spans = txt.getSpans(0, txt.length, URLSpan::class.java)
        // Replace the plain URL spans with handlers that open the in-app web view
        for (span in spans) {
            // Positions are read before removeSpan, because they can't be looked up after the span
            // is gone.
            val start = txt.getSpanStart(span)
            val end = txt.getSpanEnd(span)
            txt.removeSpan(span)
            txt.setSpan(LinkHandler(activity, span.url), start, end, DEFAULT_FLAG)
        }
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
        tvTerms.text = txt

        // Uses the same empty-anchor formatting, so the accessibility text has no HTML tags.
        cbTerms.contentDescription = String.format(resources.getString(termsText), "", "", "", "")
    }

    // A hidden mail consent box counts as checked
    fun setMailConsentVisible(isVisible: Boolean) {
        // Setting this keeps the AND in notifyConsent dependent only on the terms box.
        cbMailConsent.isChecked = !isVisible
        cbMailConsent.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvMailConsent.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTermsVisible(isVisible: Boolean) {
        cbTerms.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvTerms.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Handles link clicks. It does nothing useful until a country is chosen.
     */
    inner class LinkHandler(val activity: Activity, url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            if (country == null) {
                Toast.makeText(activity, R.string.terms_choose_country_toast, Toast.LENGTH_LONG)
                    .show()
                return
            }
            if (context.hasActiveInternetConnection()){
                // Compares the clicked URL with the current country's URLs. A link built from
                // other URLs opens nothing.
                when (url) {
                    country!!.privacyUrl ->
                        Navigator.openWebView(activity, "privacy", url, R.string.webview_privacy_title)

                    country!!.termsUrl ->
                        Navigator.openWebView(activity, "termsAndConditions", url, R.string.webview_terms_and_condition_title)
                }
            }else{
                Toast.makeText(activity, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * Flags value passed to setSpan for the replacement link spans.
         */
        const val DEFAULT_FLAG = 0
    }

}
