/*
 * Holds a span in minutes since midnight and formats it as a 12- or 24-hour clock string.
 */
package appdata

class TimeRange {
    var is24Hour = false
    var start: Int
    var end: Int

    constructor() {
        start = 0
        // The default spans the whole day, 0 to 1440 minutes, in 12-hour format.
        end = 24 * 60
    }

    constructor(start: Int, end: Int, isFormat: Boolean) {
        this.start = start
        this.end = end
        is24Hour = isFormat
    }

    private fun formatTime(time: Int): String {
        val h = time / 60
        val m = time % 60
        // In 24-hour mode, 65 gives 01:05 and 1440 gives 24:00.
        return if (is24Hour) {
            // Format for 24-hour clock
            (if (h < 10) "0" else "") + h + ":" + (if (m < 10) "0" else "") + m
        } else {
            // Format for 12-hour clock
            val hour12 = h % 12
            var hourStr = hour12.toString()
            // Hours 0 and 12 both give hour12 0, which is shown as 12, so 750 minutes gives 12:30
            // PM.
            if (hour12 == 0) {
                hourStr = "12"
            }
            // h % 24 makes 1440 read as 12:00 AM.
            val amPm = if (h % 24 >= 12) "PM" else "AM"
            hourStr + ":" + (if (m < 10) "0" else "") + m + " " + amPm
        }
    }

    fun formatRange(): String {
        return formatTime(start) + " - " + formatTime(end)
    }

    override fun toString(): String {
        return formatTime(start) + " - " + formatTime(end)
    }
}
