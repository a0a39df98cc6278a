/*
 * Lists every built-in starter with its first match rule described, or a default-for-everything
 * line, plus a button that saves it through the hub. The button reads Replace when a profile with
 * the starter's id is installed, otherwise Add. The snack confirms after any save, without
 * checking the result.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.ActionCallback
import app.ui.deck.AppButtons
import app.ui.deck.ButtonStyle
import `fun`.harshit.keeldeck.demo.Starter
import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.DeckHub

@Composable
internal fun ProfileListItems(
    profiles: () -> List<Profile>,
    hub: DeckHub,
    snack: ActionCallback,
) {
    for (starter in Starter.all) {
        // Matching is by id only, so an edited installed copy still counts as present; profiles is
        // read fresh on each call.
        val have = profiles().any { it.id == starter.id }
        AppButtons.listItem(
            primary = starter.name,
            subtitle = starter.match.firstOrNull()?.let { Matching.describe(it) } ?: "Default for everything else",
            leading = {
                val g = IconCatalog.glyph(starter.icon)
                GlyphTile(g ?: "\ud83c\udf9b\ufe0f")
            },
            trailing = {
                AppButtons.button(onClick = {
                    hub.saveProfile(
                        if (have) {
                            // Keep the installed copy's version so the save replaces it
                            val existing = profiles().first { it.id == starter.id }
                            starter.copy(version = existing.version)
                        } else starter,
                    )
                    snack.show("${starter.name} added", null, null)
                }, label = if (have) "Replace" else "Add", style = ButtonStyle.Tonal)
            },
        )
    }
}
