/*
 * Date helpers for the server's ISO-8601 times. parseUtcMillis turns a string into epoch
 * milliseconds and uses 0 for missing or unreadable input, and every check and formatter below
 * treats 0 as no time. "Now" is the device clock minus the skew saved in settings, and day checks
 * compare local midnights in the default time zone. Each @JvmName pair gives Kotlin an extension
 * form while keeping a JVM name separate from the top-level function it calls, whose JVM signature
 * would otherwise be the same.
 */
package app.util

import android.content.Context
import android.text.format.DateFormat
import app.data.local.AppSettings2
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.response.ItemState
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Milliseconds of an ISO-8601 time from the server, such as "2024-05-01T10:00:00Z"; 0 when missing or unreadable. */
fun parseUtcMillis(time: String?): Long {
    if (time.isNullOrEmpty()) return 0L
    return try {
        // Instant.parse reads the UTC "Z" form. When it throws, OffsetDateTime.parse applies a
        // written offset, so 12:00+02:00 gives the same millis as 10:00Z.
        Instant.parse(time).toEpochMilli()
    } catch (e: Exception) {
        try {
            OffsetDateTime.parse(time).toInstant().toEpochMilli()
        } catch (e2: Exception) {
            0L
        }
    }
}

@JvmName("parseUtcMillisOf")
fun String?.parseUtcMillis(): Long = parseUtcMillis(this)

/** Local time minus the server's, as saved under "timeScrew" from the last server time seen. */
private fun clockSkewMillis(): Long = try {
    // Example: a device 30 s ahead of the server stores 30000, which getAdjustedTimeMillis
    // subtracts. If settings are not initialised yet, the access throws and the skew counts as 0.
    AppSettings2.settings.getLong("timeScrew", 0L)
} catch (e: UninitializedPropertyAccessException) {
    0L
}

/** The current time by the server's clock. */
fun getAdjustedTimeMillis(): Long = System.currentTimeMillis() - clockSkewMillis()

fun currentTimeMillis(): Long = getAdjustedTimeMillis()

/** True when the device clock differs from the server's by more than a minute. */
fun hasAdjustedClock(context: Context): Boolean = Math.abs(clockSkewMillis()) > TimeUnit.MINUTES.toMillis(1)

/**
 * Local midnight, in the device's default time zone, of the given instant.
 */
private fun dayStart(millis: Long): Long = Calendar.getInstance().run {
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeInMillis
}

/** Whole calendar days from today to the given time; 0 for today, negative for the past. */
fun daysFromToday(millis: Long): Long {
    // Today is taken from the server-corrected clock, while the target time is used as given.
    val today = dayStart(getAdjustedTimeMillis())
    // Rounded rather than truncated because a day with a daylight-saving change lasts 23 or 25
    // hours: midnights 23 h apart give 0.958, which rounds to 1.
    return Math.round((dayStart(millis) - today) / TimeUnit.DAYS.toMillis(1).toDouble())
}

@JvmName("daysFromTodayOf")
fun Long.daysFromToday(): Long = daysFromToday(this)

/**
 * The 0 check keeps a missing or unreadable time from being compared as the epoch.
 */
fun isDateToday(time: String?): Boolean = time != null && parseUtcMillis(time) != 0L && daysFromToday(parseUtcMillis(time)) == 0L

@JvmName("isDateTodayOf")
fun String?.isDateToday(): Boolean = isDateToday(this)

fun isTomorrow(time: String?): Boolean = time != null && parseUtcMillis(time) != 0L && daysFromToday(parseUtcMillis(time)) == 1L

@JvmName("isTomorrowOf")
fun String?.isTomorrow(): Boolean = isTomorrow(this)

/** True once the time has passed; a missing time counts as passed. */
fun String?.isExpired(): Boolean = parseUtcMillis(this) <= getAdjustedTimeMillis()

/**
 * Week numbering follows the default locale's Calendar rules for the first day of the week, so the
 * same day can get different numbers in different locales.
 */
fun getWeekOfYear(): Int = Calendar.getInstance().apply { timeInMillis = getAdjustedTimeMillis() }.get(Calendar.WEEK_OF_YEAR)

fun currentWeekOfYear(): Int = getWeekOfYear()

/**
 * Uses the raw device clock, not the skew-corrected one; Instant.toString gives ISO-8601 in UTC
 * ending in Z.
 */
fun getUtcTimestamp(): String = Instant.ofEpochMilli(System.currentTimeMillis()).toString()

/**
 * Local time with the device's UTC offset appended, such as +02:00.
 */
fun getLocalTimestamp(): String = OffsetDateTime.now().toString()

/**
 * Creates a new SimpleDateFormat per call, since instances are not thread-safe; output uses the
 * default locale and time zone.
 */
private fun formatMillis(pattern: String, millis: Long): String =
    SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }.format(Date(millis))

/** The time of day, in the device's 12 or 24 hour style. */
fun formatTimeString(context: Context, time: String?): String {
    // A missing time gives an empty string; "HH:mm" shows 15:05 where "h:mm a" shows 3:05 PM.
    if (parseUtcMillis(time) == 0L) return ""
    return formatMillis(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", parseUtcMillis(time))
}

@JvmName("formatTimeStringOf")
fun Context.formatTimeString(time: String?): String = formatTimeString(this, time)

fun formatTime(context: Context, time: String?): String = formatTimeString(context, time)

/** Day and month, such as "1 May". */
fun formatDate(context: Context, time: String?): String =
    if (parseUtcMillis(time) == 0L) "" else formatMillis(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dMMM"), parseUtcMillis(time))

@JvmName("formatDateOf")
fun Context.formatDate(time: String?): String = formatDate(this, time)

/** Day, month and year, such as "1 May 2024". */
fun formatDateWithYear(context: Context, time: String?): String =
    if (parseUtcMillis(time) == 0L) "" else formatMillis(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dMMMyyyy"), parseUtcMillis(time))

@JvmName("formatDateWithYearOf")
fun Context.formatDateWithYear(time: String?): String = formatDateWithYear(this, time)

/** "10:00 - 11:30" for a pickup interval. */
fun Context.formatIntervalRange(interval: PickupInterval): String =
    formatTimeString(this, interval.intervalStart) + " - " + formatTimeString(this, interval.intervalEnd)

/**
 * The pickup line of an item: closed, today or tomorrow with the interval, else the date with the
 * interval. withDay puts "Today"/"Tomorrow" or the date before the interval.
 */
fun formatPickupLabel(context: Context, interval: PickupInterval?, state: ItemState?, withDay: Boolean): String {
    // Closed takes priority when there is no interval, the state is INACTIVE_TODAY, or either end
    // is missing; this is checked before formatting, so a half-empty range is never shown.
    if (interval == null || state == ItemState.INACTIVE_TODAY || interval.intervalStart == null || interval.intervalEnd == null) {
        return context.getString(R.string.store_item_label_closed)
    }
    val range = context.formatIntervalRange(interval)
    if (!withDay) return range
    // Otherwise the date leads, such as "3 May 10:00 - 11:30".
    return when {
        // Today and tomorrow are judged from intervalStart only, so an interval that runs past
        // midnight takes its start's day.
        isDateToday(interval.intervalStart) -> context.getString(R.string.discover_pickup_time_today, range)
        isTomorrow(interval.intervalStart) -> context.getString(R.string.discover_pickup_time_tomorrow, range)
        else -> formatDate(context, interval.intervalStart) + " " + range
    }
}

@JvmName("formatPickupLabelOf")
fun Context.formatPickupLabel(interval: PickupInterval?, state: ItemState?, withDay: Boolean): String =
    formatPickupLabel(this, interval, state, withDay)
