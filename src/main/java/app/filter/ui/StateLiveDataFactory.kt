package app.filter.ui

import androidx.lifecycle.MutableLiveData

/**
 * Returns a new, empty MutableLiveData of nullable Any on each call, used for the state channel.
 */
class StateLiveDataFactory : () -> MutableLiveData<Any?> {
   override fun invoke(): MutableLiveData<Any?> {
      return MutableLiveData()
   }

   companion object {
      val instance = StateLiveDataFactory()
   }
}
