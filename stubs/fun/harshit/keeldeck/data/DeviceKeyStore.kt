// STAND-IN: a small replacement for the device's Android Keystore, which Robolectric and a plain JVM
// lack. It registers a JCA provider named "AndroidKeyStore" that keeps keys in memory. The tests and
// the start harness install it; the app never does (its code stays real Android Keystore code).
package `fun`.harshit.keeldeck.data

import android.security.keystore.KeyGenParameterSpec
import okhttp3.tls.HeldCertificate
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

object DeviceKeyStore {
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())
    private val certs = Collections.synchronizedMap(HashMap<String, Certificate>())

    fun install() {
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "stand-in for the device key store") {
            init {
                service("KeyStore", "AndroidKeyStore") { Store() }
                service("KeyGenerator", "AES") { AesGenerator() }
                service("KeyPairGenerator", "EC") { EcGenerator() }
            }
            private fun service(type: String, alg: String, make: () -> Any) =
                putService(object : Service(this, type, alg, make().javaClass.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = make()
                })
        })
    }

    private fun alias(spec: AlgorithmParameterSpec?) =
        (spec as? KeyGenParameterSpec)?.keystoreAlias ?: throw IllegalArgumentException("KeyGenParameterSpec needed")

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificate(alias: String): Certificate? = certs[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = certs[alias]?.let { arrayOf(it) }
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineDeleteEntry(alias: String) { keys.remove(alias); certs.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineSize() = keys.size
        // Android Keystore reports when an entry was made; this stub always gives null.
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = no()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = no()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = no()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = no()
        private fun no(): Nothing = throw UnsupportedOperationException("not used by the app")
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * Only the alias is read from the spec; its key size, purposes and block modes are ignored
         * here, whereas Android Keystore applies them.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { alias = alias(params) }
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs an alias")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs an alias")
        /**
         * The key is a plain software AES key of 256 bits whose encoded bytes can be read, unlike
         * an Android Keystore key, whose getEncoded gives null.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { keys[alias] = it }
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private var alias = ""
        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) { alias = alias(params) }
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs an alias")
        override fun generateKeyPair(): KeyPair {
            val held = HeldCertificate.Builder().ecdsa256().commonName(alias).build()
            keys[alias] = held.keyPair.private
            certs[alias] = held.certificate
            return held.keyPair
        }
    }
}
