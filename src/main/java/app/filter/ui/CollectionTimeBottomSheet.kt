/*
 * Shows a bottom sheet dialog that holds a CollectionTimePickerView seeded with the given
 * interval, plus clear and save buttons. Both buttons pass the picker's collectionTimeInterval to
 * onConfirmed and then dismiss the dialog. Clear first moves the wheels to the full day and saves
 * that range. Save passes the interval as the picker currently holds it and does not read the
 * wheels itself. The content view is set before any lookup, because findViewById returns null
 * until it is.
 */
package app.filter.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.util.setOnClick
import appdata.TimeRange
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class CollectionTimeBottomSheet constructor(
   context: Context,
   var interval: TimeRange,
   val onConfirmed: (TimeRange) -> Unit
) : BottomSheetDialog(
   context,
   R.style.AppBottomSheetDialogTheme
) {

   lateinit var timePicker: CollectionTimePickerView

   init {
      setContentView(View.inflate(this.context, R.layout.filter_selector_bottom_sheet, null))

      findViewById<TextView>(R.id.title)!!.text =
         context.resources.getString(R.string.filter_item_title_collection_time)
      findViewById<TextView>(R.id.clearButton)!!.setOnClick(ClearButtonListener())
      findViewById<TextView>(R.id.saveButton)!!.setOnClick(SaveButtonListener())

      timePicker = CollectionTimePickerView(context,
         R.string.filter_item_title_collection_time, interval)

      findViewById<LinearLayout>(R.id.content)!!.addView(timePicker)
   }

   private inner class ClearButtonListener : Function1<View, Unit> {
      override fun invoke(view: View) {
         // Index 0 is 0:00 and the end wheel's maximum index is 48, which maps to 1440 minutes, so
         // the whole day is selected. The range is then saved by hand, because setting value from
         // code fires no change listener.
         timePicker.findViewById<NumberPicker>(R.id.startTimePicker).value = 0
         timePicker.findViewById<NumberPicker>(R.id.endTimePicker).value =
            timePicker.findViewById<NumberPicker>(R.id.endTimePicker).maxValue
         timePicker.saveSelectedTimes()
         onConfirmed(timePicker.collectionTimeInterval)
         dismiss()
      }
   }

   private inner class SaveButtonListener : Function1<View, Unit> {
      override fun invoke(view: View) {
         onConfirmed(timePicker.collectionTimeInterval)
         dismiss()
      }
   }
}
