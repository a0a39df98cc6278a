package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.Run

/** Actions offered on scripts. */
class ScriptActions(
    val onNew: () -> Unit,
    val onOpen: (Script) -> Unit,
    val onRun: (Script) -> Unit,
    val onStop: (Run) -> Unit,
    val onToggle: (Script) -> Unit,
    val onDuplicate: (Script) -> Unit,
    val onDelete: (Script) -> Unit,
    val onShowLog: (Run) -> Unit,
    val onClearRuns: () -> Unit,
    val onPair: () -> Unit,
)
