package managers

import app.data.local.UserDataManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import push.DevicePushToken

/**
 * The device's push token from Firebase Messaging, or from the push service's stand-in where no
 * Firebase app runs.
 */
object FirebaseTokenProvider {
    suspend fun getToken(): String? =
        try {
            // A failed token task resumes with null instead of an exception, so callers must
            // handle null.
            suspendCancellableCoroutine { continuation ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    continuation.resume(if (task.isSuccessful) task.result else null)
                }
            }
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this process: the push service's stand-in gives this installation's token
            UserDataManager.context?.let { DevicePushToken.get(it) }
        }
}
