/*
 * Builds an order list card that shows whether the app may post notifications and, when it may
 * not, offers a button that leads the user to the system settings. The notification state is read
 * once when the card is created and passed to setupView, which picks the image, texts and button
 * visibility. The button's click shows a confirmation popup whose positive action opens the
 * settings.
 */
package app.order.reminder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.rating.ConfirmPopupBuilder
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.onClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

class OrderCollectionReminderCard(context: Context) : OrderCardView(context) {

    init {
        // This is the only place the state is read, so a change the user makes in settings shows
        // up only when a new card is built or setupView is called again.
        var areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.order_collection_reminder_card, this)
        // Full width and content height, sized as a RecyclerView row.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        setupView(areNotificationsEnabled)
    }

    override fun bindOrder(order: Order) {
        // Only stores the order; nothing this card shows depends on it.
        this.order = order
    }

    fun setupView(areNotificationsEnabled: Boolean) {
        if (areNotificationsEnabled) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.foodle_alarm_on)
            findViewById<TextView>(R.id.title).setText(R.string.order_card_push_enabled_title)
            findViewById<TextView>(R.id.description).setText(R.string.order_card_push_enabled_description)
            // Hiding the button leaves in place any click handler set by an earlier call for the
            // disabled state, but a gone button can't be tapped.
            findViewById<Button>(R.id.btnPositive).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.foodle_alarm_off)
            findViewById<TextView>(R.id.title).setText(R.string.order_card_push_disabled_title)
            findViewById<TextView>(R.id.description).setText(R.string.order_card_push_disabled_description)
            findViewById<Button>(R.id.btnPositive).visibility = View.VISIBLE

            findViewById<Button>(R.id.btnPositive).onClick {
                val activity = context as Activity
                ConfirmPopupBuilder(activity).apply {
                    setTitle(R.string.order_card_push_alert_title)
                    setMessage(R.string.order_card_push_alert_description)
                    setPositiveText(R.string.order_card_push_alert_positive_btn)
                    setPositiveAction(OpenNotificationSettingsAction(this@OrderCollectionReminderCard))
                    setNegativeText(R.string.order_card_push_alert_negative_btn)
                    allCaps = false
                }.show()

                // Logged on every tap, whether or not the user goes on to open the settings.
                AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_ORDER_NOTIFICATION_ALERT)
            }
        }
    }
}
