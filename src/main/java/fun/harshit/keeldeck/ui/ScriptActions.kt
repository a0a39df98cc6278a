package `fun`.harshit.keeldeck.ui

/** Actions offered on scripts. */
class ScriptActions(
    val onNew: () -> Unit,
    val onOpen: (Script) -> Unit,
    val onRun: (Script) -> Unit,
    val onStopRun: (Script) -> Unit,
    val onToggle: (Script) -> Unit,
    val onDuplicate: (Script) -> Unit,
    val onDelete: (Script) -> Unit,
    val onLog: (Script) -> Unit,
    val onClearRuns: () -> Unit,
    val onPair: () -> Unit,
)
