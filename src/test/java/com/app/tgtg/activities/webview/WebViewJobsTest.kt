/*
 * Starts the web view screen under Robolectric with destination, URL and title extras, then checks
 * in one pass the page it loads, which links the WebView keeps and which go to an outside
 * Activity. It ends by calling the JavaScript bridge's submit and checking the result the activity
 * finishes with.
 */
package com.app.tgtg.activities.webview

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest {
    @Test
    fun pageLoadsInAppAndOutsideLinksGoToTheBrowser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("DESTINATION", "alrivel").putExtra("URL", "https://mealsaver.example/join").putExtra("TITLE", 0)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(com.app.tgtg.R.id.webView)
        // The loaded URL is the extra's URL with a webview=1 query parameter added, and the
        // assertion pins that exact suffix.
        assertEquals("https://mealsaver.example/join?webview=1", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // A link under the same path returns false, so the WebView loads it itself. A link to
        // another host returns true, and the activity starts an outside view of it instead, whose
        // data the next assertion reads.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://mealsaver.example/join/form"))
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/story"))
        assertEquals("https://news.example/story", shadowOf(activity).nextStartedActivity.dataString)

        (shadowOf(web).getJavascriptInterface("Android") as WebViewActivity.JavascriptBridge).submitBtnClicked()
        // The main looper is drained so that any work the bridge call posted there has run before
        // the result code and the finishing state are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1267, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
