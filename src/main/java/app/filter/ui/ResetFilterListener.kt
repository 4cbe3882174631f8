package app.filter.ui

import android.view.View
import com.app.tgtg.activities.filter.FilterActivity

/**
 * Resets the filter's collection window to the whole day, 0:00 to 24:00, and has the activity
 * redisplay it directly, without posting to any LiveData.
 */
class ResetFilterListener(private val activity: FilterActivity) : Function1<View, Unit> {
   override fun invoke(button: View) {
      activity.viewModel.filter.startHour = 0
      activity.viewModel.filter.startMinute = 0
      activity.viewModel.filter.endHour = 24
      activity.viewModel.filter.endMinute = 0

      activity.updateCollectionTime(activity.viewModel.filter)
   }
}
