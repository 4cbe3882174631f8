package com.google.firebase.crashlytics

/**
 * Stand-in for Firebase Crashlytics, a crash-report service that this machine lacks and no
 * served package provides: it only keeps the user id that reports would carry and whether
 * collection is on.
 */
class FirebaseCrashlytics private constructor() {
    var userId: String = ""
        private set

    fun setUserId(id: String) {
        userId = id
    }

    /**
     * Off at first here; Crashlytics collects by default unless the manifest disables it.
     */
    var collectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    /** A breadcrumb that a crash report would carry; here it goes to the log. */
    fun log(message: String) {
        android.util.Log.d("Crashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
