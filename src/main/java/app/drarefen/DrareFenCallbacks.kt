package app.drarefen

import app.mvp.MvpCallbacks

/**
 * Actions the phone prompt view reports back.
 */
interface DrareFenCallbacks : MvpCallbacks {
    fun confirm()
    fun dismiss()
}
