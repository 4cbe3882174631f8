/*
 * A WebView subclass that enables DOM storage, JavaScript, file access and wide-viewport layout,
 * installs a LoadingWebViewClient bound to itself, and can show a support call popup through its
 * activity.
 */
package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import app.rating.ConfirmPopupBuilder
import app.rating.LoadingWebViewClient as TgtgWebViewClient
import com.app.tgtg.R

class WebView(context: Context?, attrs: AttributeSet?) : android.webkit.WebView(context!!, attrs) {

    var activity: Activity? = null
    var progressView: TGTGLoadingView? = null
    companion object {
        @JvmStatic
        fun WebView.showSupportPopup(phoneNumber: String) {
            // The builder is created even when activity is null, but the popup is shown only when
            // activity is set and not finishing.
            ConfirmPopupBuilder(activity).apply {
                setTitle(R.string.mystore_support_popup_header)
                message =
                    String.format(this@showSupportPopup.resources.getString(R.string.mystore_support_popup_content), phoneNumber)
                iconRes = R.drawable.ic_call_24px
            }.run {
                val appCompatActivity = this@showSupportPopup.activity ?: return
                if (appCompatActivity.isFinishing) return
                show()
            }
        }
    }

    init {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        webViewClient = TgtgWebViewClient(this)
    }
}
