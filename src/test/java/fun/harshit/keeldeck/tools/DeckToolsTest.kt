/*
 * Checks the deck tools as SuiteRegistry describes and dispatches them. This covers a table with
 * no problems, 21 entries, the exact schema of deck_press, errors given as sentences, and clipping
 * of long text. The last case pairs Deck.hub with a StandInAgent through the agent's own pairing
 * link, waits for the library, and then runs deck_status and deck_press through DeckTools.run.
 */
package `fun`.harshit.keeldeck.tools

import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.SuiteRegistry
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.net.Pairing
import `fun`.harshit.keeldeck.net.PairResult
import `fun`.harshit.keeldeck.net.StandInAgent
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeckToolsTest {
    /**
     * Goes through SuiteRegistry.dispatch, whose argument checks produce the error sentences
     * below; the live case calls DeckTools.run directly.
     */
    private fun call(name: String, args: String) = SuiteRegistry.dispatch(DeckTools.tools, name, args)

    @Test
    fun describesTheToolsWithNoProblems() {
        assertEquals(emptyList<String>(), SuiteRegistry.problems(DeckTools.tools))
        val all = Json.parseToJsonElement(SuiteRegistry.describe(DeckTools.tools)) as JsonArray
        // Adding or removing a tool changes this count.
        assertEquals(21, all.size)
        val press = all.map { it as JsonObject }.single { it["name"]!!.jsonPrimitive.content == "deck_press" }
        assertEquals("write", press["sensitivity"]!!.jsonPrimitive.content)
        // Each parameter is described by type, description and required flag, in that key order.
        assertEquals("""{"type":"string","description":"Button id or label","required":true}""", (press["params"] as JsonObject)["buttonId"].toString())
    }

    @Test
    fun answersErrorsAsSentencesAndClipsLongText() {
        // An unknown name is answered with the available tools, listed from deck_summary and
        // deck_status onward.
        assertTrue(call("deck_fly", "{}").startsWith("Unknown tool deck_fly. Available: deck_summary, deck_status,"))
        // Valid JSON that is not an object is refused before any tool runs.
        assertEquals("args must be a JSON object.", call("deck_summary", "[1]"))
        // A missing required key is reported together with its description.
        assertEquals("Missing required argument id: PC id from deck_agents", call("deck_select_pc", "{}"))
        // A present JSON null passes the check, and the tool then fails.
        assertEquals("The tool failed.", call("deck_select_pc", """{"id":null}"""))
        // 1000 lines of 6 to 9 characters plus 999 line breaks come to 8,892 characters, over
        // twice the 4,000 limit.
        val long = (1..1000).joinToString("\n") { "line $it" }
        // Cut at a line break under 4,000 characters, with the lines left out counted.
        val clipped = SuiteRegistry.clip(long)
        val kept = clipped.substringBefore("\n...and ")
        assertTrue(clipped.length <= 4000 && long.startsWith("$kept\n"))
        // With k lines kept, the tail reads "...and" followed by 1000 - k and "more".
        assertEquals("\n...and ${1000 - kept.lines().size} more", clipped.removePrefix(kept))
    }

    @Test
    fun readsAndPressesThroughTheHubAgainstTheStandInAgent() = StandInAgent().use { agent ->
        DeviceKeyStore.install()
        val code = (Pairing.parse(agent.pairingLink()) as Pairing.Parsed.Ok).info
        // Pairing must return PairResult.Ok before the hub has a library to read.
        assertEquals(PairResult.Ok, runBlocking { Deck.hub.pair(code) })
        runBlocking { withTimeout(10_000) { while (Deck.hub.library.value.profiles.isEmpty()) delay(20) } }
        val status = DeckTools.run("deck_status", "{}")
        // The status text is passed as the failure message, so a mismatch shows what came back.
        assertTrue(status, "\nConnection: Online\nAgent: " in status && "\nProfiles: ${Deck.hub.library.value.profiles.size}," in status)
        // The button is given by id, and the reply names it by its label, Mute.
        assertEquals("Pressed Mute on Desktop.", DeckTools.run("deck_press", """{"buttonId":"mute","profileId":"Desktop"}"""))
        // A profile that does not exist is not swapped for the active one.
        assertEquals("No profile \"Travel\".", DeckTools.run("deck_press", """{"buttonId":"mute","profileId":"Travel"}"""))
    }
}
