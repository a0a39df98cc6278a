/*
 * Shows a chip for each key in ActionKinds.COMMON_KEYS, highlighted when that key is in main. A
 * click passes build's result to onChange, built from the held modifiers and the clicked key as
 * the only main key.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.logic.ActionKinds

@OptIn(ExperimentalLayoutApi::class)
internal class HotkeyKeyChips(
    private val main: List<String>,
    private val onChange: (List<String>) -> Unit,
    private val mods: List<String>,
    private val keys: List<String>,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        // Only the common keys get chips, so a main key outside that list has no highlighted chip.
        for (k in ActionKinds.COMMON_KEYS) {
            FilterChip(
                selected = k in main,
                onClick = {
                    // Keeps the held modifiers and makes this the only main key
                    onChange(build(mods, keys.filter { it in mods }.toSet(), listOf(k)))
                },
                label = { Text(k) },
            )
        }
    }
}
