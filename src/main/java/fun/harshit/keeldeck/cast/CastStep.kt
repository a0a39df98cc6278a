package `fun`.harshit.keeldeck.cast

/**
 * One step of the cast reducer: the next [phase] plus an [effect] the caller
 * performs.
 */
data class CastStep(val phase: CastPhase, val effect: CastEffect = CastEffect.None)
