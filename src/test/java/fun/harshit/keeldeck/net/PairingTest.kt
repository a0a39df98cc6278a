package `fun`.harshit.keeldeck.net

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PairingTest {
    /**
     * One 32-byte fingerprint is spelled three ways: lowercase hex, uppercase colon pairs and
     * unpadded base64url. Every parse must bring it back to lowercase hex.
     */
    private val hex = "ab".repeat(32)
    private val colons = hex.uppercase().chunked(2).joinToString(":")
    private val b64url = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32) { 0xab.toByte() })

    private fun ok(p: Pairing.Parsed) = (p as Pairing.Parsed.Ok).info

    @Test
    fun readsEachFormOfCode() {
        // expiresAt 2000 is after now = 1000, so the code is still live. With no name or agent
        // field, the expected name is the first host and the agent id is the first 16 fingerprint
        // digits.
        val json = """{"v":1,"hosts":["10.0.0.2","pc.lan"],"port":47900,"fp":"$colons","secret":"s3","expiresAt":2000}"""
        val fromJson = ok(Pairing.parse(json, now = 1000))
        assertEquals(PairingInfo("10.0.0.2", listOf("10.0.0.2", "pc.lan"), 47900, hex, "s3", hex.take(16), 2000), fromJson)

        val d = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
        assertEquals(fromJson, ok(Pairing.parse("keeldeck://pair?d=$d", now = 1000)))

        // The scheme's case is ignored, hosts are split on commas with spaces trimmed, and %2B
        // decodes to a plus, not a space.
        val link = ok(Pairing.parse("KEELDECK://pair?host=a,%20b&port=5&fp=$b64url&secret=x%2By&agent=pc1&name=My%20PC"))
        assertEquals(PairingInfo("My PC", listOf("a", "b"), 5, hex, "x+y", "pc1"), link)
        // A value with a stray percent sign is dropped like a pair with no value.
        assertEquals("pc", ok(Pairing.parse("keeldeck://pair?host=pc&port=5&fp=$hex&secret=s&name=50%")).name)

        // Host and secret are trimmed, an empty port gives 47821, and the sha256/ prefix is
        // stripped from the fingerprint.
        assertEquals(PairingInfo("pc", listOf("pc"), 47821, hex, "s", hex.take(16)), ok(Pairing.manual("", " pc ", "", "sha256/$hex", " s ")))
    }

    @Test
    fun refusesBadAndExpiredCodes() {
        fun bad(p: Pairing.Parsed) = (p as Pairing.Parsed.Bad).reason
        assertTrue(bad(Pairing.parse("""{"host":"pc","port":1,"fp":"$hex","secret":"s","expiresAt":999}""", now = 1000)).contains("expired"))
        assertTrue(bad(Pairing.parse("""{"host":"pc","port":1,"fp":"abc","secret":"s"}""")).contains("fingerprint"))
        assertTrue(bad(Pairing.parse("keeldeck://pair?port=1")).contains("incomplete"))
        assertTrue(bad(Pairing.parse("hello")).contains("not a Keel Deck"))
        // 70000 is above 65535, the largest TCP port.
        assertTrue(bad(Pairing.manual("", "pc", "70000", hex, "s")).contains("port"))
    }
}
