/*
 * Shows one chip per entry in mods, highlighted when that modifier is in keys. A click toggles
 * that modifier and passes build's result to onChange, with main passed through unchanged.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@OptIn(ExperimentalLayoutApi::class)
internal class HotkeyModifierChips(
    private val mods: List<String>,
    private val keys: List<String>,
    private val onChange: (List<String>) -> Unit,
    private val main: List<String>,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        for (mod in mods) {
            FilterChip(
                selected = mod in keys,
                onClick = {
                    // Toggles this modifier among the currently held ones
                    val next = if (mod in keys) {
                        // Filtering keys to mods first keeps main keys out of the set; for
                        // example, keys [ctrl, shift, a] with shift clicked gives {ctrl}.
                        keys.filter { it in mods }.toSet() - mod
                    } else {
                        keys.filter { it in mods }.toSet() + mod
                    }
                    onChange(build(mods, next, main))
                },
                label = { Text(mod.replaceFirstChar { it.uppercase() }) },
            )
        }
    }
}
