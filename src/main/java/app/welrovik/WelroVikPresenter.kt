/*
 * Lists the actions the share screen asks of its presenter: texts, the image, buttons and each
 * share target.
 */
package app.welrovik

import mvp.MvpPresenter

interface WelroVikPresenter : MvpPresenter {
    fun showTexts()

    fun showShareableImage()

    fun shareInstagram()

    fun shareOther()

    fun shareTwitter()

    fun shareSnapchat()

    fun shareFacebook()

    fun showShareButtons()
}
