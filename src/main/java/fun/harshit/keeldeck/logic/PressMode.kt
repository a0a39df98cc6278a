package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Button

/**
 * Which execution mode a button uses. One of four, never a combination: a
 * button with down/up plus tap resolves to [DownUp].
 */
enum class PressMode {
    /** Separate actions on press and release. */
    DownUp,

    /** Tap or hold, told apart by [HOLD_MS]. */
    TapOrHold,

    /** Fire once per tap. */
    Tap,

    /** Navigation only (back and folder buttons), or nothing to run. */
    None;

    companion object {
        /** Hold threshold in milliseconds. */
        const val HOLD_MS = 450L

        fun of(b: Button): PressMode = when {
            // Navigation is checked first, so a back or folder button never runs its actions.
            b.back || b.folder != null -> None
            // Down/up wins over hold and tap, so a button with both is DownUp.
            b.onDown != null || b.onUp != null -> DownUp
            b.onHold != null -> TapOrHold
            // A toggle or counter alone still counts as a tap.
            b.onTap != null || b.toggle != null || b.counter != null -> Tap
            else -> None
        }
    }
}
