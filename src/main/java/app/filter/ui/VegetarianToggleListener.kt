/*
 * On click, selects the vegetarian dietary preference through the activity's selectDiet, with
 * FilterActivity's companion in scope.
 */
package app.filter.ui

import android.view.View
import appdata.DietaryPreference
import com.app.tgtg.activities.filter.FilterActivity

class VegetarianToggleListener(private val activity: FilterActivity) :
   Function1<View, Unit> {
   override fun invoke(view: View) {
      with(FilterActivity) { activity.selectDiet(DietaryPreference.VEGETARIAN) }
   }
}
