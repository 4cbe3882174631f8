package app.orderview

// region Load
suspend fun OrderViewModel.updateTimeSkew() {
    // The skew fetch finishes before the order is refreshed, so the refresh sees the new skew.
    repository?.fetchTimeSkew()
    refreshOrder()
}
///endregion
