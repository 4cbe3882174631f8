/*
 * Each constant names a first step for the main screen.
 */
package app.util

/** What the main screen does first when it is opened, passed as its "ACTION" extra. */
enum class StartupAction {
    NONE, SHOW_SPLASH, FORCE_SHOW_DISCOVER, SHOW_TITLE, SHOW_TOAST, CLOSE_WINDOW
}
