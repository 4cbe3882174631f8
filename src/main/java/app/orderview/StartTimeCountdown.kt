/*
 * Per-second countdown to the collection start that updates OrderActivity's tap-to-collect button.
 * The button shows a clock while the start is today or tomorrow, a day count otherwise, and the
 * tap-to-collect label when the countdown ends. Each tick also toggles Google Pay visibility.
 */
package app.orderview

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.Button
import app.util.daysFromToday
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

// region Countdown
class StartTimeCountdown(private val view: OrderActivity, time: Long) : CountDownTimer(time, 1000) {

    override fun onFinish() {
        view.findViewById<Button>(R.id.tapToCollectBtn)
            .text = view.getString(R.string.order_bottom_sheet_collection_tap_to_collect)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Google Pay stays visible only while at least 75 minutes (4,500,000 ms) remain.
        view.isGooglePayVisible = millisUntilFinished >= TimeUnit.MINUTES.toMillis(75L)
        val targetMillis = System.currentTimeMillis() + millisUntilFinished

        // The clock is also shown when daysFromToday reports zero or fewer days.
        if (DateUtils.isToday(targetMillis) ||
            DateUtils.isToday(targetMillis - DateUtils.DAY_IN_MILLIS) ||
            daysFromToday(targetMillis).toInt() <= 0
        ) {
            // Example: 3,725,000 ms gives 1 hour, 62-60=2 minutes and 3725-3720=5 seconds, shown
            // as 01:02:05. Hours are not capped at 23.
            val hms = String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            )
            view.findViewById<Button>(R.id.tapToCollectBtn).text =
                view.getString(R.string.order_bottom_sheet_collection_starts) + " " + hms
        } else {
            view.findViewById<Button>(R.id.tapToCollectBtn).text =
                String.format(
                    view.getString(R.string.order_bottom_sheet_collection_starts_in_days),
                    daysFromToday(System.currentTimeMillis() + millisUntilFinished)
                )
        }
    }

}
///endregion
