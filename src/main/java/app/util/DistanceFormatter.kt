/*
 * Formats distances and prices as display strings. Distances are in kilometres and become feet or
 * miles when the current user's country code is US, and metres or kilometres otherwise. Prices are
 * built from minor units and shown with the currency format of the app's locale tag. The class
 * also serves as a ValueSupplier backed by FlagSource. The top-level extension functions at the
 * end delegate to the companion methods.
 */
package app.util

import app.data.local.AppStore
import app.data.local.UserDataManager
import app.measurement.ConfigKey
import app.measurement.ConfigKeys
import app.measurement.ValueSupplier
import kotlin.math.roundToInt
import app.split.Formatter
import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.Price
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.ceil
import app.flags.FlagSource

class DistanceFormatter : Formatter, ValueSupplier {
    override fun getValue(): Any {
        val longKey: ConfigKey<Long> = ConfigKeys.longKey
        // Returns whatever the current value of the FlagSource supplier is, read fresh on each
        // call.
        return FlagSource.INSTANCE.supplier.get().value()
    }

    companion object {
        @JvmStatic
        val nullArgInstance: Formatter =
            DistanceFormatter()

        @JvmStatic
        val defaultInstance: Formatter =
            DistanceFormatter()

        @JvmStatic
        val cardViewAttrs: IntArray = intArrayOf(
            android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight, R.attr.contentPaddingTop
        )

        @JvmStatic
        val sharedInstance: ValueSupplier =
            DistanceFormatter()

        /**
         * Evaluated on every access, so a change to the stored user takes effect at once; the
         * match ignores case and a null country code means metric.
         */
        val isUsLocale: Boolean
            get() {
                val countryIso = UserDataManager.getUser().countryIso

                return countryIso != null && countryIso.equals("US", ignoreCase = true)
            }

        @JvmStatic
        fun isImperial(): Boolean = isUsLocale

        @JvmStatic
        fun usesMiles(): Boolean = isUsLocale

        @JvmStatic
        fun format(distance: Double): String = formatDistance(distance)

        @JvmStatic
        fun format(price: Price?): String = formatPrice(price)

        @JvmStatic
        @JvmOverloads
        fun formatPrice(price: Price?, multiplier: Int = 1): String {
            var formattedPrice: String = ""

            // A null price, a null currency or zero minor units skips formatting and yields an
            // empty string.
            if (price?.currency != null && price.minorUnits != 0) {
                try {
                    // The minor units are scaled down by one decimal place per step, so 1299 with
                    // 2 decimals becomes 12.99.
                    var value = (price.minorUnits * multiplier).toDouble()
                    for (i in 0 until price.decimals) {
                        value /= 10.0
                    }
                    // A tag such as "en-US" becomes Locale("en", "US"); a tag with no region part
                    // throws inside the try, so the result stays empty.
                    val currLocale = AppStore.instance.localeTag.split("-")
                    val format = NumberFormat.getCurrencyInstance(Locale(currLocale[0], currLocale[1]))
                    // Currency.getInstance throws for a code that is not a known ISO 4217
                    // currency, and this is caught below.
                    format.setCurrency(Currency.getInstance(price.currency!!))
                    formattedPrice = format.format(value)
                } catch (e: Exception) {
                    logError(e)
                }
            }

            return formattedPrice

        }

        /**
         * Values of 10 km or more are rounded up to whole kilometres, so 12.1 becomes "13 km".
         */
        @JvmStatic
        fun formatDistance(distance: Double): String = if (this.isUsLocale) {
            // US locale, feet below 1000 ft, otherwise miles
            val tmpDistance = distance * 3280.84
            if (tmpDistance < 1000) {
                tmpDistance.roundToInt().toString() + " ft"
            } else {
                // At 1000 ft or more the text switches to miles: 0.5 km is 1640 ft, so it shows
                // 0.5 × 0.621371 as "0.3 mi".
                val decimalFormat = DecimalFormat("0.0")
                decimalFormat.format(distance * 0.621371) + " mi"
            }
        } else {
            // Metric system
            if (distance < 1) {
                "${ceil(distance * 1000).toInt()} m"
            } else if (distance < 10) {
                // Between 1 and 10 km one decimal is kept, so 3.46 shows as "3.5 km"; below 1 km
                // the metres are rounded up, so 0.2345 becomes "235 m".
                val decimalFormat = DecimalFormat("#.0")
                decimalFormat.format(distance) + " km"
            } else {
                "${ceil(distance).toInt()} km"
            }
        }


        /**
         * Rounds to whole units only, so 7.6 km is "8 km" or, in the US, 4.72 miles shown as "5
         * mi".
         */
        @JvmStatic
        fun formatDistanceLabel(distance: Double): String = if (this.isUsLocale) {
            (distance * 0.621371).roundToInt().toString() + " mi"
        } else {
            distance.roundToInt().toString() + " km"
        }
    }
}

fun Price?.formatPrice(multiplier: Int = 1): String = DistanceFormatter.formatPrice(this, multiplier)

fun Double.format(): String = DistanceFormatter.formatDistance(this)
