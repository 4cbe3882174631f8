/*
 * Checks through NotificationManagerCompat whether notifications are enabled for the app of the
 * given context.
 */
package app.notificationsettings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel

class NotificationSettingsViewModel : ViewModel() {
    fun areNotificationsEnabled2(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
