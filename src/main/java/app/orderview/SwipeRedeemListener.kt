package app.orderview

import android.widget.SeekBar
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderRedeemer
import com.app.tgtg.activities.orderview.OrderSwiper

/**
 * SeekBar listener for the swipe to collect slider:
 * - the slider text fades out as the slider moves
 * - releasing it past [seekBarApproachLimit] redeems, otherwise the slider goes back to the start
 */
class SwipeRedeemListener(val redeemer: OrderRedeemer) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromTouch: Boolean) {
        // The text fades twice as fast as the slider: at 50 it is fully transparent, and past 50
        // alpha goes below zero.
        redeemer.findViewById<TextView>(R.id.sliderText).alpha = 1F - progress.toFloat() / 100 * 2
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Must be strictly greater than 95, so a release at exactly 95 snaps back.
        if (seekBar.progress > seekBarApproachLimit)
            redeemer.redeemListener?.onRedeem()
        else
            redeemer.findViewById<OrderSwiper>(R.id.slideCollect).progress = 0
    }

    companion object {
        const val seekBarApproachLimit = 95
    }
}
