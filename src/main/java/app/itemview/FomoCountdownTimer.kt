/*
 * Ticks once per second and writes the remaining time as mm:ss into the item view's header text.
 * When time runs out, the header is slid away: the header image moves down by the header layout's
 * measured height and the layout moves by 26 dp, both over 500 ms. When the layout's animation
 * ends, the activity's emitUiState is called.
 */
package app.itemview

import android.os.CountDownTimer
import app.util.AnimatorCallbacks
import app.util.dpToPx
import io.reactivex.functions.Consumer
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class FomoCountdownTimer(
    private val activity: ItemViewActivity,
    remainingMillis: Long,
) : CountDownTimer(remainingMillis, 1_000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Whole hours are dropped. For 3,725,000 ms, 62 total minutes minus 60 gives 2, and 3725
        // seconds minus 3720 gives 5, shown as 02:05.
        val minutes =
            TimeUnit.MINUTES.convert(millisUntilFinished, TimeUnit.MILLISECONDS) -
                TimeUnit.HOURS.toMinutes(
                    TimeUnit.HOURS.convert(millisUntilFinished, TimeUnit.MILLISECONDS)
                )
        val seconds =
            TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MINUTES.convert(millisUntilFinished, TimeUnit.MILLISECONDS)
                )

        val countdown = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        activity.binding.headerText.text =
            activity.getString(R.string.item_view_fomo_timer_text).format(countdown)
    }

    override fun onFinish() {
        activity.binding.headerImage.animate().translationYBy(activity.binding.headerLayout.measuredHeight.toFloat())
            .setDuration(500L)
            .start()

        activity.binding.headerLayout.animate().translationYBy(dpToPx(26).toFloat())
            .setListener(AnimatorCallbacks().apply { onEnd = Consumer { activity.emitUiState() } })
            .setDuration(500L)
            .start()
    }
}
