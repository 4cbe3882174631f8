package app.filter.ui

import androidx.lifecycle.v_2
import com.app.tgtg.model.local.StoreFilter

class CollectionTimeLiveDataFactory : () -> v_2<StoreFilter> {
   override fun invoke(): v_2<StoreFilter> {
      // Every call builds a new instance; lazy calls it once per view model.
      return v_2()
   }

   companion object {
      val instance = CollectionTimeLiveDataFactory()
   }
}
