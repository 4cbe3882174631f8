/*
 * Dietary preferences, each tied to a label string resource and serializable with
 * kotlinx.serialization, plus a parser from comma-separated text.
 */
package appdata

import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class DietaryPreference(@StringRes val labelRes: Int) {
    VEGETARIAN(R.string.generic_preference_vegetarian),
    VEGAN(R.string.generic_preference_vegan);


    companion object {

        /**
         * Splits on commas, trims each part and matches enum names ignoring case, so " vegan
         * ,Vegetarian" gives [VEGAN, VEGETARIAN]. Unknown parts are skipped and repeats are kept.
         * Null input, or input with no match, returns a new empty list.
         */
        fun parse(value: String?): ArrayList<DietaryPreference> {
            if (value != null) {
                val result = ArrayList<DietaryPreference>()

                for (item in value.split(",").map { it.trim() }) {
                    for (preference in values()) {
                        if (item.equals(preference.name, ignoreCase = true)) {
                            result.add(preference)
                        }
                    }
                }

                if (result.size > 0) {
                    return result
                }
            }
            return ArrayList()
        }
    }
}
