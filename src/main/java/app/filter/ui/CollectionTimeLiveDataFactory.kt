package app.filter.ui

import androidx.lifecycle.MutableLiveData
import com.app.tgtg.model.local.StoreFilter

/**
 * Returns a new, empty MutableLiveData of StoreFilter on each call, and the shared instance serves
 * FilterViewModel's lazy property.
 */
class CollectionTimeLiveDataFactory : () -> MutableLiveData<StoreFilter> {
   override fun invoke(): MutableLiveData<StoreFilter> {
      return MutableLiveData()
   }

   companion object {
      val instance = CollectionTimeLiveDataFactory()
   }
}
