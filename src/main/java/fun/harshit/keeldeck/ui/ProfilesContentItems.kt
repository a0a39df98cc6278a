/*
 * Renders one single-line row per profile that opens the profile on tap, with leading and trailing
 * slots built from the shared actions.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Profile

@Composable
internal fun ProfilesContentItems(
    profiles: List<Profile>,
    actions: ProfileActions,
) {
    for (profile in profiles) {
        // A default profile with one page of 6 keys and no match rules reads "Default · 1 page, 6
        // keys"; a first rule appends its description.
        AppButtons.listItem(
            primary = profile.name,
            subtitle = "${if (profile.default) "Default · " else ""}${profile.pages.size} page${if (profile.pages.size == 1) "" else "s"}, ${profile.pages.sumOf { it.buttons.size }} keys" + (profile.match.firstOrNull()?.let { " · ${Matching.describe(it)}" } ?: ""),
            onClick = { actions.onOpen(profile) },
            leading = profileBodyContent(profile = profile),
            trailing = profileMenuContent(actions = actions, profile = profile),
            maxLines = 1,
        )
    }
}
