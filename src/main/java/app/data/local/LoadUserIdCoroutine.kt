package app.data.local

/** Reads the signed-in user's id from the stored session; callers run it off the main thread. */
fun LoadUserIdCoroutine(): String? = UserDataManager.getCurrentUserId()
