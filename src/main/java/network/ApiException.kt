/*
 * Adds a fatal flag to the app's API exception. shouldGoBack reports that flag, which is false by
 * default.
 */
package network

/**
 * A failure the backend reported; a fatal one means the screen cannot go on and the user is sent back.
 */
open class ApiException(code: String?, message: String?, cause: Throwable?, val isFatal: Boolean = false) :
    app.api.ApiException(code, message, cause) {
    val shouldGoBack: Boolean
        get() = isFatal
}
