/*
 * Registers nothing beyond an empty ON_START handler, so adding this observer to the process
 * lifecycle changes no behaviour. The suppression silences the deprecation warning on
 * OnLifecycleEvent.
 */
package com.app.tgtg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Observes the process lifecycle; its generated adapter calls [onMoveToForeground] when the app comes to the
 * foreground. No file says what the app does then, so nothing more happens here.
 */
class AppLifecycleListener : LifecycleObserver {
    @Suppress("DEPRECATION")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
    }
}
