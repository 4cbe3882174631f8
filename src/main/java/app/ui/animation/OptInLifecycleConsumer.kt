/*
 * Lifecycle consumer for OptInActivity that reacts only to RESUME. It re-reads the notification
 * setting and stores it on the activity, then finishes the screen only when reOptIn, accepted and
 * notificationsEnabled all hold.
 */
package app.ui.animation

import androidx.core.app.NotificationManagerCompat
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import io.reactivex.functions.Consumer

/**
 * Back from the system's notification settings, the screen reads the setting again; an accepted
 * push re-opt-in that is now allowed closes the screen.
 */
class OptInLifecycleConsumer(private val activity: OptInActivity) : Consumer<BaseActivity.LifecycleEvent> {
    override fun accept(event: BaseActivity.LifecycleEvent) {
        if (event != BaseActivity.LifecycleEvent.RESUME) return
        activity.notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        if (activity.reOptIn && activity.accepted && activity.notificationsEnabled) {
            activity.finish()
            // Must follow finish; the closing screen slides down while the one beneath stays
            // still.
            activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
        }
    }
}
