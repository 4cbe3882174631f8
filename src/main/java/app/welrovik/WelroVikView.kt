/*
 * Lists what the share screen draws for its presenter: text resources, the meals count, the shared
 * image and its size, share buttons, the target picker, and the progress and overlay states.
 */
package app.welrovik

import android.net.Uri
import android.widget.Button
import app.share.InstagramButtonInfo
import mvp.MvpView

interface WelroVikView : MvpView<WelroVikPresenter> {
    fun setBotTextWithCountry(textId: Int, countryName: String?)

    fun setBotTextWorldWide(textId: Int)

    fun setTextUnderNumber(textId: Int)

    fun setTopText(textId: Int)

    fun setNumberText(number: Int)

    fun setShareableImage(imageUriToShare: Uri?)

    fun setupViews(viewMode: Int)

    fun setShareButtons(shareButtonsList: List<Button>)

    /**
     * The first Runnable runs when a target is chosen and the second runs on cancel.
     */
    fun showShareOptions(
        buttonInfos: List<InstagramButtonInfo>,
        instagramTargetOnClickListener: Runnable,
        cancelOnClickListener: Runnable
    )

    fun setImageRatio(imageRatio: Float)

    fun showProgress()

    fun hideProgress()

    fun dismissProgress()

    fun hideOverlay()
}
