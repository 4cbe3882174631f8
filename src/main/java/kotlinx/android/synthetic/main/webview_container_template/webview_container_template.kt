/*
 * Finds the web view container's toolbar, back button, title, loading animation and web view in
 * the activity by id, with a fresh lookup on every access.
 */
package kotlinx.android.synthetic.main.webview_container_template

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.customview.WebView

val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.loadingAnimation: TGTGLoadingView get() = findViewById(R.id.loadingAnimation)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
val Activity.webView: WebView get() = findViewById(R.id.webView)
