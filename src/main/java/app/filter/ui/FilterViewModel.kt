/*
 * Holds the StoreFilter being edited, plus four LiveData channels. Each channel is created on the
 * first read of its value and reused after that, and listeners post the shared filter object
 * through them.
 */
package app.filter.ui

import androidx.lifecycle.ViewModel
import com.app.tgtg.model.local.StoreFilter

class FilterViewModel : ViewModel() {

   var filter = StoreFilter()

   val categoriesLiveData = lazy(CategoriesLiveDataFactory.instance)

   val dietLiveData = lazy(DietLiveDataFactory.instance)

   val collectionTimeLiveData = lazy(CollectionTimeLiveDataFactory.instance)

   val stateLiveData = lazy(StateLiveDataFactory.instance)
}
