/*
 * Shows up to ten chips for the known keys other than the current value; tapping a chip passes
 * that key to onChange.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons

@Composable
internal fun ProfileKeyOptions(
    known: List<String>,
    value: String,
    onChange: (String) -> Unit,
) {
    val others = known.filter { it != value }
    for (option in others.take(10)) {
        AppButtons.chip(
            label = option,
            selected = false,
            onClick = { onChange(option) },
        )
    }
}
