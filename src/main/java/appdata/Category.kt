package appdata

import androidx.annotation.StringRes
import com.app.tgtg.R

/** Item categories for the filter and the recommendation preferences; SHOW_ALL stands for no filter. */
enum class Category(@StringRes val titleRes: Int, @StringRes val labelRes: Int) {
    SHOW_ALL(R.string.filter_category_show_all, R.string.filter_category_show_all),
    MEAL(R.string.discover_bucket_meals, R.string.discover_browsable_bucket_card_meals),
    BAKED_GOODS(R.string.discover_bucket_baked_goods, R.string.discover_browsable_bucket_card_baked_goods),
    GROCERIES(R.string.discover_bucket_groceries, R.string.discover_browsable_bucket_card_groceries),
    OTHER(R.string.filter_category_other, R.string.filter_category_other),
}
