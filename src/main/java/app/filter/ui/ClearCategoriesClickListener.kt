/*
 * Empties the shared filter's category list, then posts that same filter object through the
 * categories LiveData, creating the LiveData on first use.
 */
package app.filter.ui

import android.view.View
import com.app.tgtg.activities.filter.FilterActivity

class ClearCategoriesClickListener(private val activity: FilterActivity) : Function1<View, Unit> {
   override fun invoke(view: View) {
      val viewModel = activity.viewModel
      viewModel.filter.updateCategories(ArrayList())
      viewModel.categoriesLiveData.value.postValue(viewModel.filter)
   }
}
