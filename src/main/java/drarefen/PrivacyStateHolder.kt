/*
 * Keeps one LiveEvent of PrivacyState values inside a ViewModel.
 */
package drarefen

import androidx.lifecycle.ViewModel
import app.events.LiveEvent

class PrivacyStateHolder : ViewModel() {
    val state = LiveEvent<PrivacyState>()
}
