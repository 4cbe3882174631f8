/*
 * On click, clears the dietary preference by passing null to the activity's selectDiet.
 */
package app.filter.ui

import android.view.View
import com.app.tgtg.activities.filter.FilterActivity

class ClearDietListener(private val activity: FilterActivity) : Function1<View, Unit> {
   override fun invoke(view: View) {
      with(FilterActivity) { activity.selectDiet(null) }
   }
}
