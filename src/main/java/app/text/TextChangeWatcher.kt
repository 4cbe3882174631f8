/*
 * Ignores the before and during callbacks and forwards each completed edit through a posted task.
 */
package app.text

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.core.util.Consumer
import app.callbacks.DeferredAppTask

/** Hands each finished edit to listener on the main thread, after the field has settled. */
class TextChangeWatcher(@JvmField var listener: Consumer<Editable>? = null) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Posting runs the task after the current edit's callbacks return. Because s is the live
        // Editable, the task sees the text as it is at that later moment.
        Handler(Looper.getMainLooper()).post(DeferredAppTask(this, s, 2))
    }
}
