package app.filter.ui

import android.text.format.DateFormat
import android.view.View
import com.app.tgtg.activities.filter.FilterActivity

/**
 * Opens the collection-time bottom sheet, seeded with the filter's current range converted using
 * the device's 12- or 24-hour setting. Confirming a range hands it to
 * CollectionTimeSelectedListener.
 */
class OpenCollectionTimeListener(private val activity: FilterActivity) : Function1<View, Unit> {
   override fun invoke(button: View) {
      CollectionTimeBottomSheet(
         context = activity,
         interval = activity.viewModel.filter.toCollectionTimeInterval(
            is24HourFormat = DateFormat.is24HourFormat(activity)
         ),
         onConfirmed = CollectionTimeSelectedListener(activity)
      ).show()
   }
}
