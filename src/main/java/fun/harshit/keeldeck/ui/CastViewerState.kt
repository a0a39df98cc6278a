/*
 * Immutable snapshot of the cast viewer's display: phase, window name, readout, overlay and fill
 * flags, zoom and pan.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.cast.CastPhase

data class CastViewerState(
    val phase: CastPhase,
    val windowName: String?,
    val readout: String,
    val overlay: Boolean,
    val fill: Boolean,
    val zoom: Float,
    val panX: Float,
    val panY: Float,
)
