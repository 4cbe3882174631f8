/*
 * Splits the confirmed start and end minutes into hour and minute fields on the shared filter,
 * then posts the filter through the collection-time LiveData. For example, 1440 becomes endHour 24
 * and endMinute 0, and 930 becomes 15 and 30.
 */
package app.filter.ui

import appdata.TimeRange
import com.app.tgtg.activities.filter.FilterActivity

class CollectionTimeSelectedListener(private val activity: FilterActivity) :
   Function1<TimeRange, Unit> {
   override fun invoke(collectionTimeInterval: TimeRange) {
      val viewModel = activity.viewModel
      val filter = viewModel.filter
      filter.startHour = collectionTimeInterval.start / 60
      filter.startMinute = collectionTimeInterval.start % 60
      filter.endHour = collectionTimeInterval.end / 60
      filter.endMinute = collectionTimeInterval.end % 60
      viewModel.collectionTimeLiveData.value.postValue(viewModel.filter)
   }
}
