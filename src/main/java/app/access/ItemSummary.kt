/*
 * Compared with AccessViewModel's getLoginType to choose the sign-in flow.
 */
package app.access

/**
 * How the user signs in: the kind of account a login or sign-up goes through.
 */
enum class ItemSummary {
    EMAIL_USER,
    FACEBOOK_USER,
    GOOGLE_USER,
}
