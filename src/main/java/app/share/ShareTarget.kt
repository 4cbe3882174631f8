/*
 * Share destinations; ShareHelper stores one as each button's tag.
 */
package app.share

enum class ShareTarget {
    FACEBOOK,
    SNAPCHAT,
    INSTAGRAM,
    TWITTER,
    GENERIC
}
