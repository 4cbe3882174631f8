/*
 * Provides two half-hour NumberPicker wheels, one for the start and one for the end, and keeps the
 * chosen range in collectionTimeInterval as minutes since midnight. The minutes and displayedTimes
 * lists are parallel: picker index i shows displayedTimes[i] and stands for minutes[i]. Creation
 * fills both lists, configures the wheels, positions them from the interval, and then registers a
 * layout listener that styles the selection dividers. saveSelectedTimes copies the current wheel
 * indices back into the interval.
 */
package app.filter.ui

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.annotation.StringRes
import appdata.TimeRange
import com.app.tgtg.R
import java.util.Calendar

class CollectionTimePickerView(
   context: Context,
   @StringRes title: Int,
   var collectionTimeInterval: TimeRange = TimeRange(),
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : LinearLayout(context, null, defStyleAttr) {

   /**
    * Holds a minute offset for each half hour, 50 entries from 0 to 1470. Only indices 0 through
    * 48, up to 1440, can be reached, because the wheels stop at displayedTimes' last index.
    */
   val minutes = ArrayList<Int>()
   lateinit var displayedTimes: Array<String>

   /**
    * Must run after displayedTimes is set, since the maximum value and the labels come from it.
    * Wrapping is off, so the wheel stops at both ends.
    */
   fun setupPicker(picker: NumberPicker, listener: NumberPicker.OnValueChangeListener) {
      picker.apply {
         minValue = 0
         maxValue = displayedTimes.size - 1
         displayedValues = displayedTimes
         wrapSelectorWheel = false
         setOnValueChangedListener(listener)
      }
   }

   /**
    * Get the minutes since midnight from the current time.
    */
   private fun getMinutesSinceMidnight(): Long {
      // Calendar.HOUR is the 12-hour field, so AM_PM is also forced to AM to land on midnight. For
      // example, at 14:45 the difference is 885 minutes.
      val midnight = Calendar.getInstance().apply {
         set(Calendar.HOUR, 0)
         set(Calendar.MINUTE, 0)
         set(Calendar.SECOND, 0)
         set(Calendar.MILLISECOND, 0)
         set(Calendar.AM_PM, Calendar.AM)
      }
      val currentTime = Calendar.getInstance()
      val diff = currentTime.timeInMillis - midnight.timeInMillis

      // Integer division by 60000 ms truncates to whole minutes.
      return diff / 60000
   }

   /**
    * Maps each wheel's index to its minute value. is24Hour follows the device's clock setting at
    * the time of saving.
    */
   fun saveSelectedTimes() {
      collectionTimeInterval.apply {
         start = minutes[findViewById<NumberPicker>(R.id.startTimePicker).value]
         is24Hour = DateFormat.is24HourFormat(context)
      }
      collectionTimeInterval.apply {
         end = minutes[findViewById<NumberPicker>(R.id.endTimePicker).value]
         is24Hour = DateFormat.is24HourFormat(context)
      }
   }

   init {
      inflate(context, R.layout.filter_selector_collection_time_item, this)

      (0..24).forEach {
         minutes.add(it * 60)
         minutes.add(it * 60 + 30)
      }

      val times = ArrayList<String>()
      with(context) {
         // Labels follow the same order as minutes so that indices line up. The 24-hour list runs
         // from 0:00 through 23:30 and ends with 24:00, 49 entries in all.
         if (DateFormat.is24HourFormat(this)) {
            (0..23).forEach { times.add("$it:00"); times.add("$it:30") }
            times.add("24:00")
         } else {
            // The 12-hour list also has 49 entries and starts and ends on 12:00 am, so index 48 is
            // the midnight that ends the day.
            times.add("12:00 am"); times.add("12:30 am")
            (1..11).forEach { times.add("$it:00 am"); times.add("$it:30 am") }
            times.add("12:00 pm"); times.add("12:30 pm")
            (1..11).forEach { times.add("$it:00 pm"); times.add("$it:30 pm") }
            times.add("12:00 am")
         }
      }
      displayedTimes = times.toTypedArray()

      // The wheels are configured before their values are set below, because NumberPicker clamps a
      // value to its minimum and maximum.
      findViewById<NumberPicker>(R.id.startTimePicker).also {
         setupPicker(it, EndTimeChangeListener(this))
      }
      findViewById<NumberPicker>(R.id.endTimePicker).also {
         setupPicker(it, StartTimeChangeListener(this))
      }

      // Init pickers
      val startInterval = collectionTimeInterval
      // A range of 0 to 1440 is the full-day default. In that case the start moves to the first
      // half hour at or after now and the end moves to 24:00. For example, at 14:45 (885) the
      // first minute value not below it is 900, index 30, shown as 15:00.
      if (startInterval.start == 0 && startInterval.end == 24 * 60) {
         val currentMinutesSinceMidnight = getMinutesSinceMidnight().toInt()
         for (i in minutes.indices) {
            if (minutes[i] >= currentMinutesSinceMidnight) {
               findViewById<NumberPicker>(R.id.startTimePicker).value = i
               findViewById<NumberPicker>(R.id.endTimePicker).value =
                  findViewById<NumberPicker>(R.id.endTimePicker).maxValue
               // Saved here because setting value from code fires no listener. A match always
               // exists, since 1440 exceeds any time of day.
               saveSelectedTimes()
               break
            }
         }
      } else {
         // Otherwise each wheel is placed on the index whose minute equals the stored start or
         // end. A value not on a half hour matches nothing, so that wheel stays at index 0 and the
         // interval is left as passed in.
         minutes.forEachIndexed { i, minute ->
            if (minute == collectionTimeInterval.start) {
               findViewById<NumberPicker>(R.id.startTimePicker).value = i
            }
            if (minute == collectionTimeInterval.end) {
               findViewById<NumberPicker>(R.id.endTimePicker).value = i
            }
         }
      }

      // Divider sizing needs measured heights, so it waits for a layout pass.
      viewTreeObserver.addOnGlobalLayoutListener(TimePickerLayoutListener(this, this))
   }
}
