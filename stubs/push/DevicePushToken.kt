/*
 * Makes the token locally from random bytes, so no server ever issues, rotates or accepts it,
 * unlike a real Firebase Cloud Messaging token.
 */
package push

import android.content.Context
import android.util.Base64
import java.security.SecureRandom

/**
 * Stand-in for the push service's registration token. On a device, Firebase Cloud Messaging gets it
 * from Google Play services for the app's Firebase project; neither runs here. Like that token, this
 * one belongs to the app installation: an installation id and a random secret, made on first use and
 * kept in the app's private storage until the app's data is cleared.
 */
object DevicePushToken {
    fun get(context: Context): String {
        val prefs = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)
        prefs.getString("token", null)?.let { return it }
        val token = random(16) + ":APA91b" + random(99)
        prefs.edit().putString("token", token).apply()
        return token
    }

    private fun random(bytes: Int): String = Base64.encodeToString(ByteArray(bytes).also { SecureRandom().nextBytes(it) },
        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
