/*
 * Two outputs: state, a LiveData set to true to go on to discover, and eventSource, a
 * PublishSubject whose home-screen event reaches only subscribers present when it is emitted.
 * isFromOptIn is exposed unchanged.
 */
package app.ixnelor.listeners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Where the "how it works" screen goes once the user moves on after opt-in. */
class IxneLorViewModel(private val locationEnabled: Boolean, val isFromOptIn: Boolean) : ViewModel() {

    sealed class LaunchEvent {
        object HomeScreen : LaunchEvent()
    }

    private val launchEvents = PublishSubject.create<LaunchEvent>()
    val eventSource: Observable<LaunchEvent> get() = launchEvents

    private val mutableState = MutableLiveData<Boolean>()
    val state: LiveData<Boolean> get() = mutableState

    /** With location on, the user goes on to discover; without it, to the home screen. */
    fun onContinue() {
        // Setting value directly requires the main thread.
        if (locationEnabled) mutableState.value = true else launchEvents.onNext(LaunchEvent.HomeScreen)
    }
}
