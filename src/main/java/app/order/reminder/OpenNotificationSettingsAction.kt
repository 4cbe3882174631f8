/*
 * Runs as the popup's positive action: it opens the system notification settings for the card's
 * app and then logs an analytics event.
 */
package app.order.reminder

import android.app.Activity
import android.content.Intent
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker

class OpenNotificationSettingsAction(val card: OrderCollectionReminderCard) : () -> Unit {
    override fun invoke() {
        // Links to this app's notification settings
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        // The same package goes under both the plain and the provider keys, so the settings screen
        // finds it under whichever key it reads.
        intent.putExtra("app_package", card.context.packageName)
        intent.putExtra("app_uid", card.context.applicationInfo.uid)
        intent.putExtra("android.provider.extra.APP_PACKAGE", card.context.packageName)
        (card.context as Activity).startActivity(intent)

        AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_ORDER_NOTIFICATION_SETTINGS)
    }
}
