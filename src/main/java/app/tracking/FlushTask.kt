/*
 * Timer task that, on each tick, launches an impression upload in the manager's coroutine scope.
 */
package app.tracking

import kotlinx.coroutines.launch
import java.util.TimerTask

class FlushTask (val manager: ItemImpressionManager): TimerTask() {
    override fun run() {
        manager.launch {
            postImpressions(manager)
        }
    }
}
