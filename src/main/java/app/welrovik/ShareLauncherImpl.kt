/*
 * Runs the share actions through the given activity, so the presenter never holds the activity
 * itself.
 */
package app.welrovik

import android.content.Intent
import app.di.Navigator
import com.app.tgtg.activities.welrovik.WelroVikActivity

class ShareLauncherImpl(private val activity: WelroVikActivity) : ShareLauncher {
    override fun startChooser(intent: Intent) {
        // Wraps the intent in a chooser with an empty title and starts it for a result with
        // request code 123.
        activity.startActivityForResult(Intent.createChooser(intent, ""), 123)
    }

    override fun startIntent(intent: Intent) {
        activity.startActivity(intent)
    }

    override fun closeScreen() {
        // Closing is handed to Navigator.startMainActivity with this activity.
        Navigator.startMainActivity(activity)
    }
}
