/*
 * Adapts the Play callback: onStateUpdate forwards each InstallState to onInstallStateChanged,
 * which receives it as Any, so implementers cast it back.
 */
package app.install

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Receives Play in-app update install states.
 */
interface InstallStateListener : InstallStateUpdatedListener {
    fun onInstallStateChanged(stateObject: Any)

    override fun onStateUpdate(state: InstallState) = onInstallStateChanged(state)
}
