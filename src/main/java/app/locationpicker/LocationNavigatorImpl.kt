/*
 * Carries out LocationNavigator's actions on one Activity. Two methods open system settings
 * screens for a result, and three leave the picker, each pairing finish or a new start with a
 * transition animation. The transition call must directly follow startActivity or finish, which is
 * why each exit method keeps the two together.
 */
package app.locationpicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import app.util.HomeTab
import app.util.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

class LocationNavigatorImpl(val activity: Activity) : LocationNavigator {

    override fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Both settings screens use request code 123, so the activity's result handler sees the
        // same code whichever screen was opened.
        activity.startActivityForResult(intent, 123)
    }

    override fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity.packageName)
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivityForResult(intent, 123)
    }

    override fun navigateToMain() {
        with(activity) {
            // The null casts pick the Parcelable and String putExtra overloads, which would
            // otherwise be ambiguous for a bare null.
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra("DESTINATION", HomeTab.DEFAULT)
                    .putExtra("ACTION", StartupAction.FORCE_SHOW_DISCOVER)
                    .putExtra("FILTER", null as Parcelable?)
                    .putExtra("TOKEN", null as String?)
            )

            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            // Closes this activity and any below it in the task that share its affinity, so Back
            // from MainActivity does not return to the picker.
            finishAffinity()
        }
    }

    override fun close() {
        activity.finish()
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }

    override fun finishWithResult() {
        activity.apply {
            // The result has to be set before finish, because it is handed back when the activity
            // finishes; the refresh flag is its only extra.
            setResult(Activity.RESULT_OK, Intent().putExtra("refresh", true))
            finish()

            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
        }
    }

}
