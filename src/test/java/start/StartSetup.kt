package start

import android.app.Application

/** What the start needs before the launcher opens: the stand-in backend, and the app's server setting pointed at it. */
object StartSetup {
    fun prepare(app: Application) {
    }
}
