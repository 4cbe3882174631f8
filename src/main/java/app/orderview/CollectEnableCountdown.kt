/*
 * Countdown that enables collecting in OrderActivity once its time runs out. It sets
 * redeemEnabled, enables the tap-to-collect button and gives it a start-collection click. Unless
 * the need-help button is visible, it also fades out the cancel controls and schedules two
 * follow-up runnables.
 */
package app.orderview

import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.checkout2.AnimationHelper
import app.tasks2.ActionRunnable
import app.main.ViewActionRunnable
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

// region Collect enable countdown
class CollectEnableCountdown(private val view: OrderActivity, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    /**
     * Ticks every second but does nothing; only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    @Suppress("DEPRECATION")
    override fun onFinish() {
        val duration = 300L
        view.redeemEnabled = true
        view.findViewById<Button>(R.id.tapToCollectBtn).isEnabled = true
        view.findViewById<Button>(R.id.tapToCollectBtn)
            .setOnClick { OrderActivity.startCollection(view) }

        val collectView = view.collectView
        if(collectView.findViewById<TextView>(R.id.btnNeedHelp).visibility != View.VISIBLE){
            AnimationHelper.animateAlpha(collectView.findViewById<TextView>(R.id.btnCancel), 0f, duration)
            collectView.findViewById<TextView>(R.id.cancelOrderHelpText).animate().alpha(0f).setDuration(duration)
            // With the 300 ms duration, the two runnables run 600 ms and 900 ms after finish,
            // which is after the 300 ms fades end.
            Handler().postDelayed(ActionRunnable(collectView, 4), 2*duration)
            Handler().postDelayed(ViewActionRunnable(collectView, 4), 3*duration)
        }

    }
}
///endregion
