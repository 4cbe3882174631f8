// Stand-in for the device's key store (the "AndroidKeyStore" provider that Android's keystore daemon
// backs, which a Robolectric host lacks): keys live in memory for the process, one entry per alias, as
// the app's biometric payment and log-out use them. The start and the tests register it as a device
// would have it (start.StartSetup.deviceServices).
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Device key store stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
    }

    /** A key pair's public half, as the key store hands it out. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * Any signature passes here, whereas a real certificate's verify checks it and throws on a
         * mismatch.
         */
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        override fun toString() = "Certificate of ${key.algorithm} key"
        override fun getPublicKey() = key
    }

    class Entry(val key: PrivateKey, val certificate: Certificate, val created: Date = Date())

    class Store : KeyStoreSpi() {
        /**
         * Hands back a plain software private key whose encoding can be read, while the device
         * store's private keys give no encoded form.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.certificate) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.certificate
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            entries[alias] = Entry(key as PrivateKey, chain!!.first())
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Keys are imported as key objects")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("Only key pairs are kept")
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = entries.entries.firstOrNull { it.value.certificate == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException("The device key store is not exported")
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            require(stream == null) { "The device key store loads from no stream" }
        }
    }

    /** Makes an RSA key pair for the alias of a KeyGenParameterSpec and keeps it under that alias. */
    class RsaGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random: SecureRandom? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw IllegalArgumentException("A KeyGenParameterSpec with the key's alias is required")

        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required")
            this.random = random
        }

        /**
         * Only the spec's alias, key size and exponent are read; the purposes, paddings and
         * user-authentication rules that the device store enforces are ignored.
         */
        override fun generateKeyPair(): KeyPair {
            val spec = spec ?: throw IllegalStateException("Not initialized")
            val size = if (spec.keySize > 0) spec.keySize else 2048
            val exponent = (spec.algorithmParameterSpec as? RSAKeyGenParameterSpec)?.publicExponent ?: RSAKeyGenParameterSpec.F4
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply {
                initialize(RSAKeyGenParameterSpec(size, exponent), random ?: SecureRandom())
            }.generateKeyPair()
            entries[spec.keystoreAlias] = Entry(pair.private, KeyCertificate(pair.public))
            return pair
        }
    }

    companion object {
        /** The device's keys, shared by every KeyStore instance as the keystore daemon's are. */
        val entries = ConcurrentHashMap<String, Entry>()
    }
}
