/*
 * Enumerates the five screen contexts in which an impression can be recorded.
 */
package app.tracking

/** Where an item was seen, stored with each impression under its name. */
enum class ContextType {
    DISCOVER,
    BUCKET,
    LIST,
    FAVORITE_LIST,
    DETAIL,
}
