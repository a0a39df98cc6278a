/*
 * Checks how In.parse maps JSON text to frames. A non-object or an object with no t gives null,
 * and an unknown t gives In.Unknown. A state frame takes a values object when one is present, and
 * otherwise its top-level keys other than t and id.
 */
package `fun`.harshit.keeldeck.proto

import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class InTest {
    @Test
    fun parsesEachFormOfAFrameAndFallsBack() {
        assertNull(In.parse("[1]"))
        assertNull(In.parse("""{"x":1}"""))
        assertEquals(mapOf("a" to JsonPrimitive(1)), (In.parse("""{"t":"state","id":"7","a":1}""") as In.State).values)
        assertEquals(mapOf("b" to JsonPrimitive(2)), (In.parse("""{"t":"state","a":1,"values":{"b":2}}""") as In.State).values)
        assertEquals(In.Error("bad_token", "Nope", null), In.parse("""{"t":"error","code":"bad_token","message":"Nope"}"""))
        assertTrue((In.parse("""{"t":"ack","id":"m1"}""") as In.Ack).ok)
        assertEquals("x", (In.parse("""{"t":"paired","token":"x"}""") as In.Paired).deviceToken)
        assertEquals("hi", (In.parse("""{"t":"runLog","runId":"r","text":"hi"}""") as In.RunLog).line)
        assertTrue(In.parse("""{"t":"zap"}""") is In.Unknown)
        assertEquals("""{"t":"setProfile","profileId":null}""", Out.setProfile(null).toString())
        // Both hello arguments are null and are left out, while setProfile keeps profileId as an
        // explicit null.
        assertEquals("""{"t":"hello","v":1}""", Out.hello(null, null).toString())
    }
}
