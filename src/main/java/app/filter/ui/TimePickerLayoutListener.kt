/*
 * Provides a one-time layout listener that sets both time wheels' selection divider height to the
 * measured height of the stroke view, so the wheels' highlight matches that line.
 */
package app.filter.ui

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.NumberPicker
import com.app.tgtg.R

class TimePickerLayoutListener(
   val anchorView: View,
   val timePicker: CollectionTimePickerView
) : ViewTreeObserver.OnGlobalLayoutListener {
   override fun onGlobalLayout() {
      // Removed first so it runs only once, since every later layout pass would otherwise call it
      // again.
      anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

      // A height of 0 means the stroke has not been measured or is not shown, and then the default
      // dividers are kept. The SDK check above 28 is the same as API 29 or later.
      val height = timePicker.findViewById<View>(R.id.stroke).height
      // The selection divider height can only be set from API 29 on
      if (Build.VERSION.SDK_INT > 28
         && height > 0
         && (timePicker.findViewById<NumberPicker>(R.id.startTimePicker) != null)
         && (timePicker.findViewById<NumberPicker>(R.id.endTimePicker) != null)
      ) {
         timePicker.findViewById<NumberPicker>(R.id.startTimePicker)
            .setSelectionDividerHeight(height)
         timePicker.findViewById<NumberPicker>(R.id.endTimePicker)
            .setSelectionDividerHeight(height)
      }
   }
}
