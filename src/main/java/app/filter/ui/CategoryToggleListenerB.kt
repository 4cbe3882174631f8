/*
 * Casts the clicked view to CategoryItemView and toggles it through the activity, with
 * FilterActivity's companion object as receiver.
 */
package app.filter.ui

import android.view.View
import com.app.tgtg.activities.filter.FilterActivity

class CategoryToggleListenerB(private val activity: FilterActivity) :
   Function1<View, Unit> {
   override fun invoke(view: View) {
      with(FilterActivity) { activity.toggleCategory(view as CategoryItemView) }
   }
}
