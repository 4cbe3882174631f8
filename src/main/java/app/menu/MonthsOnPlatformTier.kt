/*
 * Six tiers from 3 to 48 months with one shared title and icon. format puts the threshold into the
 * store_badge_months_value string, so TIER_12 fills in 12.
 */
package app.menu

import android.content.Context
import com.app.tgtg.R

/** Store badge for months on the platform; tiers are declared in rising threshold order. */
enum class MonthsOnPlatformTier(val threshold: Int) : MenuItem2 {
    TIER_3(3),
    TIER_6(6),
    TIER_12(12),
    TIER_24(24),
    TIER_36(36),
    TIER_48(48);

    override val title: Int get() = R.string.store_badge_months_on_platform_title

    override val value: Int get() = threshold

    override fun getIconRes(): Int = R.drawable.ic_collection_timer

    override fun format(context: Context): String = context.getString(R.string.store_badge_months_value, value)
}
