/*
 * The contract by which a view is given its presenter, of type T.
 */
package mvp

/**
 * A view of the model-view-presenter screens; its presenter hands itself in.
 */
interface MvpView<T> {
    fun setPresenter(presenter: T)
}
