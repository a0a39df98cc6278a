package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Profile

// Callbacks for the profile screens.
class ProfileActions(
    val onNew: () -> Unit,
    val onImport: () -> Unit,
    val onStarters: () -> Unit,
    val onOpen: (Profile) -> Unit,
    val onDuplicate: (Profile) -> Unit,
    val onExport: (Profile) -> Unit,
    val onPin: (Profile) -> Unit,
    val onDelete: (Profile) -> Unit,
    val onPair: () -> Unit,
)
