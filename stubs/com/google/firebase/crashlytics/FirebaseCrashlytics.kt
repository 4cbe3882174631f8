package com.google.firebase.crashlytics

/**
 * Stand-in for Firebase Crashlytics, a crash-report service that this machine lacks and no
 * served package provides: it only keeps the user id that reports would carry.
 */
class FirebaseCrashlytics private constructor() {
    var userId: String = ""
        private set

    fun setUserId(id: String) {
        userId = id
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
