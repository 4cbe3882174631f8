/*
 * Keeps a web screen's url, title, destination and retry count across configuration changes.
 */
package webview

import androidx.lifecycle.ViewModel

class WebViewModel : ViewModel() {
    var url: String? = null
    var title: Int = 0
    var destination: String? = null
    var retryCount: Int = 0
}
