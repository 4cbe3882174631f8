/*
 * Builds a reminder notification that opens the app's launch screen, then hands it to AlarmManager
 * for later display. scheduleNotification packs the built Notification into a broadcast to
 * Receiver and sets an elapsed-realtime wakeup alarm for it. When the alarm fires, Receiver
 * unpacks it, creates the channel on Android 8 and later, and posts it under one fixed id.
 * buildNotification must come first, since its result is what gets scheduled.
 */
package app.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

/** Reminds the user, by a local notification at a set time, to rate a collected order. */
class RatingReminder private constructor(val context: Context) {

    /**
     * With no launch intent for the package, the notification has no tap action. Auto-cancel
     * removes it once tapped.
     */
    fun buildNotification(title: String, description: String, order: Order): Notification {
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val content = open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_magic_bag)
            .setContentTitle(title)
            .setContentText(description)
            .setContentIntent(content)
            .setAutoCancel(true)
            .build()
    }

    /** Posts [notification] when the elapsed-realtime clock reaches [triggerAtElapsed]. */
    fun scheduleNotification(notification: Notification, triggerAtElapsed: Long) {
        val intent = Intent(context, Receiver::class.java).putExtra(EXTRA_NOTIFICATION, notification)
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, with its
        // extra replaced. AlarmManager.set with an equal PendingIntent replaces the earlier alarm,
        // so only the latest reminder stays scheduled.
        val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On newer Android versions, set may deliver the alarm somewhat after the given time. The
        // wakeup type fires it even while the device sleeps.
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsed, pending)
    }

    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the notification extra is ignored.
            val notification = intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION) ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists keeps the user's settings for it, so this
                // runs on every receipt.
                val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.order_rating_notification_header_no_name), NotificationManager.IMPORTANCE_DEFAULT)
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
            // Posting under the fixed NOTIFICATION_ID replaces any reminder still shown. With
            // notifications turned off, nothing is posted.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
            }
        }
    }

    companion object {
        const val CHANNEL_ID = "rating_reminder"
        const val EXTRA_NOTIFICATION = "notification"
        const val NOTIFICATION_ID = 4711
        private var instance: RatingReminder? = null

        /**
         * Created on the first call from the application context, so the single instance holds no
         * activity.
         */
        @JvmStatic
        fun getInstance(context: Context): RatingReminder =
            instance ?: RatingReminder(context.applicationContext).also { instance = it }
    }
}
