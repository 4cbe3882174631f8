/*
 * start has no default and must be implemented, while destroy defaults to doing nothing.
 */
package mvp

/**
 * A presenter of the model-view-presenter screens; the screen calls start once its view is ready.
 */
interface MvpPresenter {
    fun start()

    /** Releases what the presenter holds once its screen is destroyed; a presenter holding nothing keeps this. */
    fun destroy() {}
}
