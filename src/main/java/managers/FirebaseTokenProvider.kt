package managers

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The device's push token from Firebase Messaging, or null when none can be had.
 */
object FirebaseTokenProvider {
    suspend fun getToken(): String? =
        try {
            suspendCancellableCoroutine { continuation ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    continuation.resume(if (task.isSuccessful) task.result else null)
                }
            }
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this process
            null
        }
}
