/*
 * Two lazily created LiveData channels for a Trivia event and a Boolean event, kept in a ViewModel
 * so they survive configuration changes.
 */
package m6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Event
import com.app.tgtg.model.remote.trivia.Trivia

class TriviaLiveDataHolder : ViewModel() {
    val primaryLiveData by lazy { MutableLiveData<Event<Trivia>>() }
    val secondaryLiveData by lazy { MutableLiveData<Event<Boolean>>() }
}
