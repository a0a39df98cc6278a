package `fun`.harshit.keeldeck.ui

// Callbacks for the profile screens.
class ProfileActions(
    val onNew: () -> Unit,
    val onImport: () -> Unit,
    val onStarters: () -> Unit,
    val onOpen: (String) -> Unit,
    val onDuplicate: (String) -> Unit,
    val onExport: (String) -> Unit,
    val onPin: (String) -> Unit,
    val onDelete: (String) -> Unit,
    val onPair: () -> Unit,
)
