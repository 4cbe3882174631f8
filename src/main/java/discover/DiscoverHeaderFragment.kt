/*
 * Fragment whose tooltip is exposed to Java as a plain field through @JvmField; it is null until a
 * popup is set.
 */
package discover

import androidx.fragment.app.Fragment
import tooltips.TooltipPopup

/** The discover header; it keeps the tooltip it shows, so that one popup is reused until released. */
class DiscoverHeaderFragment : Fragment() {
    @JvmField
    var tooltip: TooltipPopup? = null
}
