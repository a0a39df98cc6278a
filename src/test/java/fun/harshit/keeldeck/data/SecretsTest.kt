/*
 * With DeviceKeyStore installed, checks that Secrets hides the plain text when sealing, opens it
 * back, and returns null for a damaged tail or for text that is not Base64.
 */
package `fun`.harshit.keeldeck.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SecretsTest {
    @Test
    fun sealsAndOpensAndRefusesDamagedText() {
        DeviceKeyStore.install()
        val sealed = Secrets.seal("token-123")
        assertFalse(sealed.contains("token-123"))
        assertEquals("token-123", Secrets.open(sealed))
        // Replacing the last four characters changes the sealed bytes, so opening fails.
        assertNull(Secrets.open(sealed.dropLast(4) + "AAAA"))
        assertNull(Secrets.open("not base64 at all"))
    }
}
