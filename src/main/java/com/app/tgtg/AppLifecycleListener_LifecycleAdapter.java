package com.app.tgtg;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards lifecycle events to the listener; only ON_START is handled and it calls
 * onMoveToForeground.
 */
public class AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter{
  public final AppLifecycleListener listener;

  public AppLifecycleListener_LifecycleAdapter(AppLifecycleListener listener) {
    this.listener = listener;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean hasUnfinishedMethodCalls, MethodCallsLogger methodCallsLogger) {
    boolean hasLogger = methodCallsLogger != null;
    // When earlier calls are still unfinished, nothing is delivered for this event.
    if (hasUnfinishedMethodCalls) return;
    if (event == Lifecycle.Event.ON_START) {
      if (hasLogger) {
        // The logger records already delivered calls, so each one runs only once; bit 1 marks
        // onMoveToForeground as already delivered for this logger.
        if (!methodCallsLogger.approveCall("onMoveToForeground", 1)) return;
      }
      listener.onMoveToForeground();
    }
  }
}
