/*
 * Drives a custom WebView wrapper. It shows the wrapper's progress view while a page loads and
 * hides it when loading finishes, ignores load errors, and handles every navigation itself. URLs
 * starting with tel: open the dialer, or a support popup with the number on devices without
 * telephony. Any other URL is loaded into the same view.
 */
package app.rating

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.app.tgtg.customview.WebView
import com.app.tgtg.customview.WebView.Companion.showSupportPopup

internal class LoadingWebViewClient(private val webView: WebView) : WebViewClient() {
    
    /**
     * Empty override: errors from the older callback are ignored and the default handling is not
     * called.
     */
    override fun onReceivedError(view:android.webkit.WebView, errorCode:Int, description:String, failingUrl:String) {}
    override fun onPageFinished(view: android.webkit.WebView, url: String) {
        webView.progressView?.visibility = View.GONE
        super.onPageFinished(view, url)
    }
    
    override fun onPageStarted(view: android.webkit.WebView, url: String, bitmap: Bitmap?) {
        webView.progressView?.visibility = View.VISIBLE
        super.onPageStarted(view, url, bitmap)
    }
    /**
     * The newer error callback is also empty, so failed loads cause no reaction on any API level.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    override fun onReceivedError(view:android.webkit.WebView, req:WebResourceRequest, err:WebResourceError) {}
    
    /**
     * Returns true in every branch, so the system never handles a URL itself.
     */
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
        if(url.startsWith("tel:")){
            if(!webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                //if device doesn't support calling
                val phoneNumber: String = url.substring(4) 
                webView.showSupportPopup(phoneNumber)
            } else{
                val intent = Intent(Intent.ACTION_DIAL,    Uri.parse(url))
                // Throws if the wrapper has no activity, since the dialer intent is started from
                // it.
                webView.activity!!.startActivity(intent)
                view.reload() 
            }
            return true
        }
        view.loadUrl(url)
        return true
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
        val url :android.net.Uri = request.url
        if(url.toString().startsWith("tel:")){
            if(!webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                //if device doesn't support calling
                val phoneNumber: String = url.toString().substring(4) 
                webView.showSupportPopup(phoneNumber)
            } else{
                val intent = Intent(Intent.ACTION_DIAL, url)
                webView.activity!!.startActivity(intent)
                view.reload() 
            }
            return true
        }
        view.loadUrl(url.toString())
        return true
    } 
    
}
