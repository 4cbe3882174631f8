/*
 * Names the three situations in which an opt-in screen is shown.
 */
package app.ui.animation

enum class OptInContext {
    SIGNUP,
    LOGIN,
    REOPTIN
}
