/*
 * Holds plain mutable fields; email serves as the export fallback when the stored user has none.
 */
package privacysettings

import androidx.lifecycle.ViewModel

class PrivacyActionViewModel : ViewModel() {
    var isLoading: Boolean = false
    var deleteAccount: Boolean = false
    var email: String? = null
}
