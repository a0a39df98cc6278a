package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.Run

/**
 * The deck screen's macro callbacks, grouped into one bundle.
 */
class MacroActions(
	val onRecord: () -> Unit,
	val onStopRecording: () -> Unit,
	val onOpenRecording: (Macro) -> Unit,
	val onRun: (Macro) -> Unit,
	val onDiscardRecording: () -> Unit,
	val onEdit: (Macro) -> Unit,
	val onDuplicate: (Macro) -> Unit,
	val onDelete: (Macro) -> Unit,
	val onStopRun: (Run) -> Unit,
	val onPair: () -> Unit,
)
