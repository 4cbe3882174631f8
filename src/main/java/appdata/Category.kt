package appdata

import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class Category(@StringRes val titleRes: Int) {
    SHOW_ALL(R.string.discover_bucket_generic),
    MEAL(R.string.discover_bucket_meals),
    BAKED_GOODS(R.string.discover_bucket_baked_goods),
    GROCERIES(R.string.discover_bucket_groceries),
    OTHER(R.string.discover_bucket_generic);

    val labelRes: Int
        get() = titleRes
}
