package app.user

suspend fun UserService.refreshUser(forceRefresh: Boolean) {
    // The user is always fetched anew, so forceRefresh changes nothing; null leaves the push setting alone.
    refreshUserData(null)
}
