/*
 * Five named day periods, each with a label resource and a start and end hour.
 */
package appdata

import androidx.annotation.StringRes
import com.app.tgtg.R

enum class TimeOfDay(@StringRes val labelRes: Int,
                     val startHour: Int,
                     val endHour: Int) {

    MORNING(R.string.recommendations_morning, 5, 10),
    NOON(R.string.recommendations_noon, 10, 14),
    AFTERNOON(R.string.recommendations_afternoon, 14, 18),
    EVENING(R.string.recommendations_evening, 18, 24),
    /**
     * The bands meet end to end and cover 0 to 24, with NIGHT declared last though it starts the
     * day.
     */
    NIGHT(R.string.recommendations_night, 0, 5),
}
