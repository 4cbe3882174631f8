/*
 * Base carousel card that sets its container's width from the screen width. Subclasses set
 * itemContainer and then call applyScreenWidth. That method searches once for a card width and
 * caches it in the companion for every later card.
 */
package app.discover.carousel

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util.DimensionUtils
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import kotlin.math.abs

/*
    Base view of a carousel item.
 */
abstract class DiscoverItemView(context: Context, attributeSet: AttributeSet?, defStyle: Int) : LinearLayout(context, attributeSet, defStyle) {
    var itemContainer: View? = null
    open var item: DiscoverItem? = null
    var favoriteOnClickLister: (() -> Unit)? = null


    companion object {
        /**
         * -1 marks the width as not yet computed; once set, it is shared by all item views and
         * never recalculated.
         */
        var cachedWidth = -1
    }

    /**
     * Requires itemContainer to be set, or the !! below throws. The context must also resolve to
     * an Activity.
     */
    open fun applyScreenWidth() = let {
        val c = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) as Activity

        var deviceWidth = Companion.cachedWidth
        if (deviceWidth == -1) {
            // Brute force: each multiplier from 2 to 6 adjusts its own candidate width by one pixel
            // per pass until candidate * multiplier is within 5px of 1.4 times the screen width.
            val baseWidth = DimensionUtils.dpToPx(250)
            val cardWidthOptions = intArrayOf(baseWidth, baseWidth, baseWidth, baseWidth, baseWidth)
            val screenSize = Point()
            c.windowManager.defaultDisplay.getSize(screenSize)
            val desiredWidth = screenSize.x * 1.4
            // Example: a 1080px screen gives a desired width of 1512. If 250dp is 750px, the
            // multiplier-2 candidate climbs 750, 751, … 754, where 1508 is within 5 of 1512, so
            // 754 is chosen.
            outer@while (true) {
                for (multiplier in 2..6) {
                    val i = multiplier - 2
                    val width = cardWidthOptions[i].toDouble() * multiplier
                    if (abs(width - desiredWidth) < 5.0) {
                        deviceWidth = cardWidthOptions[i]
                        Companion.cachedWidth = deviceWidth
                        break@outer
                    }

                    if (width < desiredWidth) {
                        cardWidthOptions[i]++
                    } else {
                        cardWidthOptions[i]--
                    }
                }
            }
        }
        val lp = itemContainer!!.layoutParams
        lp.width = deviceWidth
        itemContainer!!.layoutParams = lp
    }
}
