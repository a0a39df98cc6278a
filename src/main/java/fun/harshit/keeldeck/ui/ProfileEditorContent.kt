/*
 * Shows the editable fields of a profile draft inside a column: name, icon, colour and the default
 * flag. Each control reads its value from `draft` and reports an edit by passing `update` a
 * function that copies the profile with one field changed, so the caller keeps the state and
 * applies the change. The icon tile only calls `iconPickerOpen(true)` and does not change the icon
 * itself.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.ui.deck.AppTheme
import app.ui.deck.Borders
import app.ui.deck.Corners
import app.ui.deck.Dimens
import app.ui.deck.SectionTitle
import app.ui.deck.Spacing
import app.ui.deck.TextField
import app.ui.deck.Toggle
import app.ui.deck.pressable
import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.model.Profile

// ============================================================================
// Profile pane — name, icon, colour, default flag.
// ============================================================================

// `update` applies the given transform to the draft profile.
@Composable
internal fun ColumnScope.ProfileEditorContent(
    draft: Profile,
    update: ((Profile) -> Profile) -> Unit,
    iconPickerOpen: (Boolean) -> Unit,
) {
    SectionTitle("Profile")
    // Each keystroke sends a transform rather than a finished Profile, so the copy is built from
    // whichever profile `update` passes in, not from the `draft` captured at composition.
    TextField(
        value = draft.name, onValueChange = { newValue ->
            update { it.copy(name = newValue) }
        }, label = "Name", modifier = Modifier.fillMaxWidth(), singleLine = true
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.sectionGap),
        horizontalArrangement = Arrangement.spacedBy(Spacing.itemGap),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clip and border both use Corners.tile, so the border follows the clipped outline, and
        // `pressable` makes the whole tile the tap target.
        Box(
            modifier = Modifier
                .size(Dimens.iconTile)
                .clip(Corners.tile)
                .border(Borders.width, AppTheme.current.border, Corners.tile)
                .pressable(onClick = { iconPickerOpen(true) }, label = "Choose icon"),
            contentAlignment = Alignment.Center
        ) {
            // When IconCatalog.glyph yields null for draft.icon, the tile shows "+" as a
            // placeholder.
            Text(
                text = IconCatalog.glyph(draft.icon) ?: "+", style = AppTheme.current.typography.title
            )
        }
        // The caption sits beside the tile and has no click handler of its own.
        Text(
            text = "Icon",
            color = AppTheme.current.textMuted,
            style = AppTheme.current.typography.label
        )
    }

    // Colour edits follow the same copy-with-one-field pattern as the name.
    ColorRow(
        value = draft.color, onChange = { newValue ->
            update { it.copy(color = newValue) }
        }, label = "Colour"
    )

    // Only this draft's `default` field changes here, and the flags of other profiles are left
    // alone.
    Toggle(
        checked = draft.default, onCheckedChange = { checked ->
            update { it.copy(default = checked) }
        }, label = "Default profile", subtitle = "Shown when no other profile matches the focused window"
    )
}
