/*
 * Lists every library profile as a picker row whose subtitle combines the default flag, the first
 * match rule and whether it matches the current focus. Clicking a row hands the profile id to
 * onPick, while the trailing content gets the pinned id and onEdit.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.profileItem
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Profile

/**
 * Profile rows of the picker: each row shows the profile's default/match
 * summary (and whether it matches the current focus) and picks it on click.
 */
@Composable
internal fun ProfilePickerContent(
    lib: Library,
    focus: Focus?,
    onPick: (String) -> Unit,
    pinned: String?,
    onEdit: (String) -> Unit,
) {
    for (p in lib.profiles) {
        // Explained against the whole profile list, so the result for p can depend on the other
        // profiles.
        val m = Matching.explain(lib.profiles, p.id, focus)
        // Only the first rule is described: a default profile without rules shows just "Default",
        // a non-default one shows "No match rules (pin only)", and " · matches now" is added only
        // when a focus exists and a rule matched.
        val sub = (if (p.default) "Default" + p.match.firstOrNull()?.let { " · ${Matching.describe(it)}" }.orEmpty()
        else (p.match.firstOrNull()?.let { Matching.describe(it) } ?: "No match rules (pin only)")) + (if (m.rule != null && focus != null) " · matches now" else "")
        profileItem(
            headline = p.name, supporting = sub,
            leading = { profileIconContent(p) },
            trailing = { notifyProfilePicked(pinned, p, onEdit) },
            onClick = { onProfilePicked(onPick, p) },
        )
    }
}

/**
 * Reduces the picked profile to its id for onPick.
 */
private fun onProfilePicked(
    onPick: (String) -> Unit,
    p: Profile,
) {
    onPick(p.id)
}
