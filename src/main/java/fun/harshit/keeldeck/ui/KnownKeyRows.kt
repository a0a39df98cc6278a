/*
 * Offers known keys as chips that each fill a state's condition with an equality test against
 * true.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonState

internal class KnownKeyRows(
    private val knownKeys: List<String>,
    private val onChange: (Button) -> Unit,
    private val button: Button,
    private val index: Int,
    private val state: ButtonState,
) {
    @Composable
    fun invoke() {
        // Only the first eight keys are shown. Tapping key k writes "k == true", for example
        // "audio.micMuted == true".
        knownKeys.take(8).forEach { k ->
            AppButtons.ChoiceChip(label = k, selected = false, onClick = {
                updateStateAt(onChange, button, index, state.copy(`when` = "$k == true"))
            })
        }
    }
}
