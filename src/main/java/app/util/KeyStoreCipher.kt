/*
 * Both objects are made lazily on first access. The key store is loaded with null, which the
 * AndroidKeyStore provider needs before any lookup.
 */
package app.util

import java.security.KeyStore
import javax.crypto.Cipher

/**
 * The Android key store that holds one RSA key pair per card saved for biometric payment, and the
 * RSA cipher that seals and opens the card's secret with it.
 */
class KeyStoreCipher {
    val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }

    /**
     * One Cipher is shared, so it has to be initialised for each operation and kept off concurrent
     * threads.
     */
    val cipher: Cipher by lazy { Cipher.getInstance("RSA/ECB/PKCS1Padding") }
}
