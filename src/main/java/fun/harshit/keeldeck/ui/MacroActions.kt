package `fun`.harshit.keeldeck.ui

/**
 * The deck screen's macro callbacks, grouped into one bundle.
 */
internal class MacroActions(
	val onRecord: () -> Unit,
	val onStop: () -> Unit,
	val onReview: (String?) -> Unit,
	val onPlay: (String?) -> Unit,
	val onDismissResult: () -> Unit,
	val onOpen: (String?) -> Unit,
	val onDuplicate: (String?) -> Unit,
	val onDelete: (String?) -> Unit,
	val onStopRun: (String?) -> Unit,
	val onPair: () -> Unit,
)
