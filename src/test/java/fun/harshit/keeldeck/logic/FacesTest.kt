/*
 * Tests Faces, which picks a key's label, icon, color and matching state index from a state lookup
 * and decides whether a toggle is on, and PressMode, which classifies a Button by its handlers and
 * links.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonState
import `fun`.harshit.keeldeck.model.ToggleSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FacesTest {
    @Test
    fun picksTheFaceAndModeOfAKey() {
        val b = Button("m", 0, 0, label = "Mic", icon = "mic", toggle = ToggleSpec("audio.micMuted"),
            states = listOf(ButtonState("audio.micMuted", label = "Muted", icon = "micoff"), ButtonState("true", color = "red")))
        // The lookup returns the string "On" for the mic key.
        val on = mapOf<String, Any?>("audio.micMuted" to "On")
        val face = Faces.resolve(b, on::get)
        // The first state whose condition holds wins. State 0's bare key is truthy for "On", so
        // its label and icon replace the button's. Its unset color stays null even though the
        // later state sets red.
        assertEquals(listOf("Muted", "micoff", null, 0), listOf(face.label, face.icon, face.color, face.stateIndex))
        assertTrue(Faces.toggleOn(b, on::get))
        // "On" counts as on for the toggle, but "yes" does not.
        assertFalse(Faces.toggleOn(b, mapOf("audio.micMuted" to "yes")::get))
        // A button with only a toggle still presses as Tap.
        assertEquals(PressMode.Tap, PressMode.of(b))
        val tap = Action.of("media", "key" to "mute")
        assertEquals(PressMode.DownUp, PressMode.of(Button("x", 0, 0, onTap = tap, onUp = tap)))
        assertEquals(PressMode.TapOrHold, PressMode.of(Button("x", 0, 0, onTap = tap, onHold = tap)))
        // A folder link makes the mode None even though onTap is set.
        assertEquals(PressMode.None, PressMode.of(Button("x", 0, 0, onTap = tap, folder = "f")))
    }
}
