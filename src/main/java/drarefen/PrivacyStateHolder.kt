package drarefen

import androidx.lifecycle.ViewModel
import app.state.StateBox

/**
 * Kept in a ViewModel so the state outlives configuration changes like rotation.
 */
class PrivacyStateHolder : ViewModel() {
    val state = StateBox<PrivacyState>()
}
