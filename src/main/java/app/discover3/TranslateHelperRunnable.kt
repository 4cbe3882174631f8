/*
 * Shifts the host's rating helper text and negative button by the offset plus 12dp, placing them
 * 12dp past views moved by the plain offset.
 */
package app.discover3

import android.widget.Button
import android.widget.TextView
import app.util.DimensionUtils
import com.app.tgtg.R

class TranslateHelperRunnable (private val host : DiscoverFragment, private val offsetY : Float) : Runnable {

    override fun run() {
        host.findViewById<TextView>(R.id.ratingHelperText).translationY = offsetY + DimensionUtils.dp(12)
        host.findViewById<Button>(R.id.btnNegative).translationY = offsetY + DimensionUtils.dp(12)
    }

}
