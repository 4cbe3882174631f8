/*
 * Seven badge tiers whose value is the threshold itself, all with one title and icon. format
 * groups the number by the default locale, e.g. 10000 becomes "10,000" in an English locale.
 */
package app.menu

import android.content.Context
import com.app.tgtg.R
import java.text.NumberFormat

/** Store badge for meals saved; tiers are declared in rising threshold order. */
enum class MealsSavedTier(val threshold: Int) : MenuItem2 {
    TIER_10(10),
    TIER_50(50),
    TIER_100(100),
    TIER_500(500),
    TIER_1000(1000),
    TIER_5000(5000),
    TIER_10000(10000);

    override val title: Int get() = R.string.store_badge_meals_saved_title

    override val value: Int get() = threshold

    override fun getIconRes(): Int = R.drawable.ic_magic_bag

    override fun format(context: Context): String = NumberFormat.getInstance().format(value)
}
