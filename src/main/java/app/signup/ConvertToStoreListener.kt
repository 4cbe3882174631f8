/*
 * Confirm callback that asks the activity's view model to convert the user into a store.
 */
package app.signup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.alrivel.AlriVelViewModel

/** The confirm action of the convert-to-store dialog: turns the signed-in user into a store. */
class ConvertToStoreListener(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        // Scoped to the activity, so this is the same view model instance that the activity's
        // other fragments get.
        ViewModelProvider(fragment.requireActivity())[AlriVelViewModel::class.java].convertToStore()
    }
}
