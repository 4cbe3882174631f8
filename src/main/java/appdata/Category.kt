/*
 * Pairs each offer category with a string resource for its title and a fixed English label. As a
 * @Serializable enum it is encoded by constant name, so renaming a constant changes stored or sent
 * data.
 */
package appdata

import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class Category(@StringRes val titleRes: Int, val label: String) {
    SHOW_ALL(R.string.filter_category_all, "All"),
    MEAL(R.string.discover_bucket_meals, "Meals"),
    BAKED_GOODS(R.string.discover_bucket_baked_goods, "Baked goods"),
    GROCERIES(R.string.discover_bucket_groceries, "Groceries"),
    OTHER(R.string.filter_category_other, "Other");

    /**
     * Same resource as titleRes.
     */
    val labelRes: Int
        get() = titleRes
}
