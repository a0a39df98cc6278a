/*
 * Renders one list item per window tile, in list order, and marks the tile whose id equals
 * selectedId. A null selectedId marks none, and duplicate ids would mark every match. Tapping an
 * item passes that tile's id to onSelect.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import `fun`.harshit.keeldeck.cast.WindowTile
import app.ui.deck.AppListItem
internal class WindowListContent(
    private val tiles: List<WindowTile>,
    private val selectedId: String?,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        tiles.forEach { tile ->
            val selected = tile.id == selectedId
            // The active-window tile shows a fixed heading instead of its own title, while its
            // caption still serves as the subtitle.
            val title = if (tile.isActive) "Active window" else tile.title
            val detail = tile.caption

            AppListItem(
                title = title,
                modifier =
                    Modifier
                        .semantics {
                            // Screen readers hear a longer fixed phrase for the active tile; other
                            // tiles read as title and caption joined by a comma, e.g. "Editor,
                            // notes.txt".
                            contentDescription =
                                if (tile.isActive) {
                                    "Active window, whatever is in front on the PC"
                                } else {
                                    "${tile.title}, ${tile.caption}"
                                }
                        },
                subtitle = detail,
                leading = { WindowGlyphContent(tile, selected)() },
                trailing = { SelectedLabelContent(selected)() },
                onClick = { onSelect(tile.id) },
                maxLines = 1,
            )
        }
    }
}
