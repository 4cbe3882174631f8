package mvp

/**
 * A presenter of the model-view-presenter screens; the screen calls start once its view is ready.
 */
interface MvpPresenter {
    fun start()
}
