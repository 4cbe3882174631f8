package app.rating

/**
 * Closing the popup is enough, so there is nothing to run.
 */
val EmptyAction: () -> Unit = {
    // does nothing; used as the positive action of the cancel confirmation popup
}
