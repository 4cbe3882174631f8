/*
 * View model that exposes one Navigator, created with it and kept for its lifetime.
 */
package drarefen

import androidx.lifecycle.ViewModel
import navigation.Navigator

/**
 * State of the phone explanation screen; close carries the screen change it asks for.
 */
class DrareFenViewModel : ViewModel() {
    val close = Navigator()
}
