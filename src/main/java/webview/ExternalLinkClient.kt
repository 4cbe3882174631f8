package webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import app.di.Navigator
import com.app.tgtg.activities.webview.WebViewActivity

class ExternalLinkClient (val activity: WebViewActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        val uri = Uri.parse(url)
        // Links whose host is exactly partnerlogin leave the WebView and go to whichever app
        // claims them.
        if ("partnerlogin" == uri.host) {
            //Let the OS determine what application will handle this deep link
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            activity.startActivity(intent)
            return true
        }

        //If no load is pending and the host does not contain "mealsaver", open the URL in a browser.
        if (!activity.pendingLoad && null != uri.host && !uri.host!!.contains("mealsaver")) {
            Navigator.openUrlInBrowser(activity, url)
            return true
        } else {
            activity.pendingLoad = false
        }
        // Returning false lets the WebView load the URL itself.
        return false
    }
}
