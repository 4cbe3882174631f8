/*
 * Shows a web page given by the "URL" extra and always loads it with a webview=1 query parameter.
 * Optional extras set the toolbar title, pick a destination that selects the analytics event and
 * the JavaScript bridge's result, and clear cookies and cache before loading. onActivityResult
 * hands a picked or captured file back to the pending filePathCallback. The page can call
 * Android.submitBtnClicked() to close the activity.
 */
package com.app.tgtg.activities.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.activity.viewModels
import com.app.tgtg.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.webview_container_template.*
import app.di.Navigator
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.DimensionUtils
import webview.ExternalLinkClient
import webview.FileChooserClient
import webview.WebViewModel

class WebViewActivity : BaseActivity() {

	var pendingLoad = true
	/**
	 * Used as the result when a successful activity result carries no data URI, for example when
	 * an image was written to this path.
	 */
	var picturePath: String? = null
	/**
	 * Each callback is answered once and then cleared in onActivityResult.
	 */
	var filePathCallback: ValueCallback<Array<Uri>>? = null
	var clearCookies = false

	val viewModel by viewModels<WebViewModel>()

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The URI is chosen in this order: RESULT_OK with a data URI gives that URI; RESULT_OK
		// without one gives picturePath, if set; any other result code gives null.
		val results: Array<Uri>? = when (resultCode) {
			Activity.RESULT_OK -> {
				if (data?.data == null) {
					val path: String? = picturePath
					if (path != null) {
						val uri: Uri = Uri.parse(path)
						arrayOf(uri)
					}
					else null
				}
				else {
					data.dataString?.let {
						val uri: Uri = Uri.parse(it)
						arrayOf(uri)
					}
				}
			}
			else -> null
		}
		// A null result is delivered as well. It tells the waiting chooser that nothing was
		// picked.
		filePathCallback?.onReceiveValue(results)
		filePathCallback = null
	}

	override fun onBackPressed() {
		// Back first steps through the web page history. At the first page it opens the main
		// activity when this is the task root, and otherwise finishes with a slide animation.
		if (webView.canGoBack()) webView.goBack()
		else if (isTaskRoot) Navigator.startMainActivity(this)
		else {
			super.onBackPressed()
			overridePendingTransition(
					R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right
			)
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.webview_container_template)
		DimensionUtils.setWindowBackground(window, this, R.color.background_beige)
		if (intent.hasExtra("URL")) {
			val url = intent.getStringExtra("URL")!!
			viewModel.url = url
					.takeIf { it.contains("webview=1") }
					?: Uri.parse(url)
							.buildUpon()
							.appendQueryParameter("webview", "1")
							.build()
							.toString()
		}
		else {
			Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show()
			// Returning stops setup, so loadUrl is never reached without a URL.
			onBackPressed()
			return
		}
		if (intent.hasExtra("TITLE")) {
			// The title is a string resource id. The default of 0 means no title, which is checked
			// before setting the toolbar text.
			viewModel.title = intent.getIntExtra("TITLE", 0)
		}
		if (intent.hasExtra("DESTINATION")) {
			viewModel.destination = intent.getStringExtra("DESTINATION")
		}
		if (intent.getBooleanExtra("PARTNER_LOGIN", false)) {
			AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_MYSTORE_LOGIN)
		}
		clearCookies = intent.getBooleanExtra("CLEAR_COOKIES", false)

		ivToolbarBack.setOnClickListener {
			onBackPressed()
		}
		loadingAnimation.visibility = View.GONE

		webView.progressView = loadingAnimation
		webView.activity = this
		webView.webViewClient = ExternalLinkClient(this)
		webView.webChromeClient = FileChooserClient(this)

		with(webView.settings) {
			javaScriptEnabled = true
		}

		// Page scripts reach JavascriptBridge through the global name "Android".
		webView.addJavascriptInterface(JavascriptBridge(), "Android")
		if (viewModel.title != 0) {
			tvToolbarTitle.setText(viewModel.title)
		}
		if (clearCookies) {
			// Clearing happens before loadUrl, so the page loads with no earlier cookies, cache or
			// history.
			webView.clearCache(true)
			webView.clearHistory()
			CookieManager.getInstance().removeAllCookies(null)
			CookieManager.getInstance().flush()
		}
		webView.loadUrl(viewModel.url!!)
		trackPageView()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// The hardware back key is routed through onBackPressed, so web history is walked before
		// the activity closes.
		if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed()
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	private fun trackPageView() {
		// Only "blog" and "mystore" send a screen event; any other destination, including null,
		// sends nothing.
		when (viewModel.destination) {
			"blog" -> AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_BLOG)
			"mystore" -> AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_MYSTORE)
		}
	}

	@Throws(IOException::class)
	fun createImageFile(): File {
		// Create an image file name
		val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
		// The prefix is "JPEG_", a timestamp in yyyyMMdd_HHmmss form, and "_". createTempFile adds
		// its own unique part and the ".jpg" suffix in the public Pictures directory.
		val imageFileName = "JPEG_" + timeStamp + "_"
		var storageDir: File? = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES
		)
		val file = File.createTempFile(imageFileName, ".jpg", storageDir)
		return file
	}

	inner class JavascriptBridge {

		@JavascriptInterface
		fun submitBtnClicked() {
			// The result code is set only for the "alrivel" destination; every other destination
			// finishes with no result set here.
			if (viewModel.destination == "alrivel") {
				setResult(1267)
			}
			// JavascriptInterface methods run off the main thread, so finish is posted to the UI
			// thread.
			runOnUiThread {
				finish()
			}
		}
	}

	companion object {

		const val DEFAULT_CODE = 0
	}
}
