package app.ui.deck

import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of an overflow menu; destructive entries show in the error colour. */
data class ActionItem(
    val label: String,
    val onClick: () -> Unit,
    val destructive: Boolean = false,
    val description: String? = null,
    val icon: ImageVector? = null,
)

typealias MenuItemSpec = ActionItem

/** A tab: its label, its icon, and the icon it shows while selected. */
data class TileStyle(
    val label: String,
    val primary: ImageVector,
    val secondary: ImageVector = primary,
    val maxLines: Int = 0,
    val subtitle: String? = null,
) {
    companion object {
        /** A tab from an icon pair: outlined normally, filled while selected. */
        fun from(label: String, icons: IconPair) = TileStyle(label, icons.outlined, icons.filled)
    }
}
