/*
 * Holds a listener that may be null and an atomic finished flag that starts false. With
 * compareAndSet, only one of several racing threads can flip it.
 */
package app.inappmessage.buttons

import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The wait for an in-app message's web page: once the longest wait has passed, the listener is told
 * the page finished, once at most.
 */
class PageLoadTimeoutTask(@JvmField val listener: IWebViewClientStateListener?) {
    @JvmField val finished = AtomicBoolean(false)

    companion object {
        const val TAG = "PageLoadTimeoutTask"
    }
}
