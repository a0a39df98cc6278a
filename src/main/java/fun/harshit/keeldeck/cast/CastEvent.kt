package `fun`.harshit.keeldeck.cast

/** Everything that can happen to a cast, from either side of the phone. */
sealed class CastEvent {
    /**
     * Watch starts a cast from Idle, Failed, Ended, NotSameWifi or PcGone; every other phase
     * ignores it.
     */
    object Watch : CastEvent()
    object TicketGranted : CastEvent()
    object Hello : CastEvent()
    object Frame : CastEvent()
    object UserStop : CastEvent()
    data class ServerFailed(val failure: CastFailure) : CastEvent()
    data class PinRejected(val reason: String) : CastEvent()
    data class PcRefused(val code: String, val message: String) : CastEvent()
    /**
     * The machine acts on the states streaming, minimized, ended and closed, and ignores any other
     * state.
     */
    data class PcState(val state: String, val reason: String?) : CastEvent()
    object SocketClosed : CastEvent()
    object Silence : CastEvent()
    object NoAnswer : CastEvent()
}
