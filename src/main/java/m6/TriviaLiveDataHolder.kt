package m6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TriviaLiveDataHolder : ViewModel() {
    /**
     * Each LiveData is created on first access and then kept for the ViewModel's lifetime.
     */
    val primaryLiveData by lazy { MutableLiveData<Any?>() }
    val secondaryLiveData by lazy { MutableLiveData<Any?>() }
}
