/*
 * Button actions the email prompt view forwards to its presenter.
 */
package app.postpurchase.email

interface EmailPresenter : mvp.MvpPresenter {
    fun positiveBtnClicked()
    fun onSkipButtonClicked()
}
