/*
 * Declares the two user actions, confirm and dismiss, that the presenter receives.
 */
package app.drarefen

import mvp.MvpPresenter

interface DrareFenCallbacks : MvpPresenter {
    fun confirm()
    fun dismiss()
}
