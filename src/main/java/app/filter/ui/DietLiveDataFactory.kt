package app.filter.ui

import androidx.lifecycle.MutableLiveData
import com.app.tgtg.model.local.StoreFilter

/**
 * Creates a new, empty MutableLiveData of StoreFilter on every call; its instance backs the diet
 * LiveData.
 */
class DietLiveDataFactory : () -> MutableLiveData<StoreFilter> {
   override fun invoke(): MutableLiveData<StoreFilter> {
      return MutableLiveData()
   }

   companion object {
      val instance = DietLiveDataFactory()
   }
}
