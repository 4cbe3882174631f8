/*
 * What the email presenter drives: texts by resource id, and the typed email.
 */
package app.postpurchase.email

interface EmailPromptView2 : mvp.MvpView<EmailPresenter> {
    fun setTitle(title: Int)
    fun setHint(hint: Int)
    fun setSkipBtnText(title: Int)
    fun getEnteredEmail(): String
}
