/*
 * Maps each discover bucket key string to a title string resource and an optional subtitle string
 * resource, and looks those resources up by key. Both lookups scan values() in declaration order
 * and compare keys ignoring case. The declared keys are all distinct even ignoring case, so at
 * most one bucket can match. When no key matches, both lookups return -1. The subtitle lookup
 * returns null for the three buckets declared without a subtitle: FAVORITES, NOTHING_TO_SAVE and
 * ESSENTIAL_BAGS.
 */
package app.discover.rows

import androidx.annotation.StringRes
import com.app.tgtg.R

/**
 * Lookups compare against key, not the constant name. For example, "nearby" and "NEARBY" both
 * match NEAR_BY through its key "NearBy", but "NEAR_BY" matches nothing because of the underscore.
 */
enum class DiscoverBucket(val key: String, @StringRes val titleRes: Int, @StringRes val subtitleRes: Int?) {
    FAVORITES("Favorites", R.string.discover_bucket_favourites, null),
    LAST_TODAY("LastToday", R.string.discover_bucket_last_today, R.string.discover_browsable_bucket_card_last_today),
    TOMORROW("Tomorrow", R.string.discover_bucket_tomorrow, R.string.discover_browsable_bucket_card_tomorrow),
    NEAR_BY("NearBy", R.string.discover_bucket_nearby, R.string.discover_browsable_bucket_card_nearby),
    COLLECT_NOW("CollectNow", R.string.discover_bucket_collect_now, R.string.discover_browsable_bucket_card_collect_now),
    MEALS("Meals", R.string.discover_bucket_meals, R.string.discover_browsable_bucket_card_meals),
    BAKED_GOODS("BakedGoods", R.string.discover_bucket_baked_goods, R.string.discover_browsable_bucket_card_baked_goods),
    GROCERIES("Groceries", R.string.discover_bucket_groceries, R.string.discover_browsable_bucket_card_groceries),
    VEGETARIAN("Vegetarian", R.string.discover_bucket_vegetarian, R.string.discover_browsable_bucket_card_vegetarian),
    BREAKFAST("Breakfast", R.string.discover_bucket_breakfast, R.string.discover_browsable_bucket_card_breakfast),
    LUNCH("Lunch", R.string.discover_bucket_lunch, R.string.discover_browsable_bucket_card_lunch),
    DINNER("Dinner", R.string.discover_bucket_dinner, R.string.discover_browsable_bucket_card_dinner),
    EVERYTHING_ELSE("EverythingElse", R.string.discover_bucket_generic, R.string.discover_browsable_bucket_card_generic),
    SOLD_OUT("SoldOut", R.string.discover_bucket_just_missed_it, R.string.discover_browsable_bucket_card_just_missed_it),
    NOTHING_TO_SAVE("NothingToSave", R.string.discover_bucket_nothing_to_save, null),
    UNLOCKED("Unlocked", R.string.discover_bucket_hidden_stores, R.string.discover_browsable_bucket_card_hidden_stores),
    PREFERRED("Preferred", R.string.discover_bucket_recommended, R.string.discover_browsable_bucket_card_recommended),
    ESSENTIAL_BAGS("EssentialBags", R.string.discover_bucket_essential_bags, null),
    VEGAN("Vegan", R.string.discover_bucket_vegan, R.string.discover_browsable_bucket_card_vegan),
    HIGHEST_RATING("HighestRating", R.string.discover_bucket_highest_rating, R.string.discover_browsable_bucket_card_highest_rating),
    MORNING("Morning", R.string.discover_bucket_morning, R.string.discover_browsable_bucket_card_morning),
    AFTERNOON("Afternoon", R.string.discover_bucket_afternoon, R.string.discover_browsable_bucket_card_afternoon),
    EVENING("Evening", R.string.discover_bucket_evening, R.string.discover_browsable_bucket_card_evening),
    SALES_ENDING_SOON("SalesEndingSoon", R.string.discover_bucket_sales_ending_soon, R.string.discover_browsable_bucket_card_sales_ending_soon),
    NEW_STORES("NewStores", R.string.discover_bucket_new_stores, R.string.discover_browsable_bucket_card_new_stores),
    FUTURE("Future", R.string.discover_bucket_future_date, R.string.discover_browsable_bucket_card_future_date),
    LAST_CHANCE_TO_SAVE("LastChanceToSave", R.string.discover_bucket_last_chance_to_save, R.string.discover_browsable_bucket_card_last_chance_to_save),
    /**
     * The key "Supermarket" differs from the constant name SUPER_MARKET, so a lookup for
     * "SUPER_MARKET" returns -1 while "supermarket" finds this bucket.
     */
    SUPER_MARKET("Supermarket", R.string.discover_bucket_supermarket, R.string.discover_browsable_bucket_card_supermarket),
    ;

    /**
     * The companion is named, yet its functions are still callable as
     * DiscoverBucket.titleResFor(key) and DiscoverBucket.subTitleResFor(key).
     */
    companion object BucketLookup {
        /**
         * find stops at the first case-insensitive key match, and the elvis turns a miss into -1,
         * so this never returns null.
         */
        fun titleResFor(key: String) = values().find {
            it.key.equals(key, ignoreCase = true)
        }?.titleRes ?: -1

        // A matching bucket without subtitle yields null; no match yields -1.
        fun subTitleResFor(key: String): Int? {
            for (bucket in values()) {
                // Returns on the first key match even when subtitleRes is null, which is why null
                // here means a known bucket with no subtitle.
                if (bucket.key.equals(key, ignoreCase = true)) return bucket.subtitleRes
            }
            // Reached only when no key matches, for example an empty or unknown key.
            return -1
        }
    }
}
