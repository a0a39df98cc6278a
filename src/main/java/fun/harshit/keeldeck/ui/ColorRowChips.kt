/*
 * Draws the color choices as filter chips: a None chip, one chip per catalog token and, when
 * needed, one extra chip for a custom value. Every pick goes through onPick, and null means no
 * color.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.logic.IconCatalog

internal class ColorRowChips(
    private val value: String?,
    private val onPick: (String?) -> Unit,
    private val names: Map<String, String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FilterChip(
            selected = value == null || value.isBlank(),
            onClick = { onPick(null) },
            label = { Text("None") },
        )
        for (token in IconCatalog.TOKENS) {
            // A token that has no entry in names shows its raw token text.
            val label = names[token] ?: token
            FilterChip(
                selected = value == token,
                onClick = { onPick(token) },
                label = { Text(label) },
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = deckColor(token)),
            )
        }
        // A custom color that is not one of the catalog tokens is shown as its own, always selected chip
        if (value != null && value.isNotBlank() && value !in IconCatalog.TOKENS) {
            // Clicking this chip does nothing; the custom value is replaced only by picking None
            // or a token.
            FilterChip(
                selected = true,
                onClick = {},
                label = { Text(value) },
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = deckColor(value)),
            )
        }
    }
}
