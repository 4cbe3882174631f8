package app.user

suspend fun UserService.refreshUser(forceRefresh: Boolean) {
    // Passes forceRefresh straight through to fetchUser, adding no behaviour of its own.
    fetchUser(forceRefresh)
}
