/*
 * Opens the system details screen for this app, identified by a package URI built from the
 * context's package name. It is started for a result, with request code 223, from the activity
 * behind the error view.
 */
package app.rating

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

class OpenAppSettingsAction(private val errorView: GenericErrorView) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", errorView.context.packageName, null)
        val context = FragmentComponentManager.findActivity(errorView.context)
        // request code for the result from the app settings screen
        (context as Activity).startActivityForResult(intent, 223)
    }
}
