/*
 * View and Throwable helpers kept in an object with @JvmStatic, so Java calls them as static
 * methods that take the receiver first, such as AppExtensions.setVisible(view, true). The
 * top-level functions at the end let Kotlin callers use several of them without
 * with(AppExtensions).
 */
package app.util

import android.view.View
import app.ui.ViewClickWrapper
import retrofit2.HttpException

object AppExtensions {

    @JvmStatic
    fun View.setOnClick(action: (View) -> Unit) {
        // The lambda is passed through ViewClickWrapper's Consumer; setOnSafeClickListener
        // installs exactly the same listener.
        setOnClickListener(ViewClickWrapper { action(it) })
    }

    @JvmStatic
    fun View.setOnSafeClickListener(action: (View) -> Unit) = setOnClick(action)

    @JvmStatic
    fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Adds to the view's current padding. */
    @JvmStatic
    fun View.addPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        // Example: paddingTop 8 with top = 16 gives 24; sides left out add 0 and keep their
        // padding.
        setPadding(paddingLeft + left, paddingTop + top, paddingRight + right, paddingBottom + bottom)
    }

    /** True when this is an HTTP error response with the given status code. */
    @JvmStatic
    fun Throwable.isHttpStatus(code: Int): Boolean = this is HttpException && this.code() == code

    /**
     * isHttpError and hasHttpCode both return isHttpStatus's result unchanged.
     */
    @JvmStatic
    fun Throwable.isHttpError(code: Int): Boolean = isHttpStatus(code)

    @JvmStatic
    fun Throwable.hasHttpCode(code: Int): Boolean = isHttpStatus(code)

    /**
     * Null and empty collections both give false.
     */
    @JvmStatic
    fun <T> isNotEmpty(collection: Collection<T>?): Boolean = !collection.isNullOrEmpty()
}

/**
 * Inside with(AppExtensions) the object's member extension is chosen, so these functions forward
 * to it rather than calling themselves.
 */
fun View.setOnClick(action: (View) -> Unit) = with(AppExtensions) { setOnClick(action) }

fun View.setVisible(visible: Boolean) = with(AppExtensions) { setVisible(visible) }

fun Throwable.isHttpStatus(code: Int): Boolean = with(AppExtensions) { isHttpStatus(code) }

fun Throwable.isHttpError(code: Int): Boolean = with(AppExtensions) { isHttpError(code) }
