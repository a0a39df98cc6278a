package `fun`.harshit.keeldeck.cast

/**
 * The cast lifecycle as the Activity renders it. Sealed so the `when` in the
 * Activity can't silently miss a state when a new one is added.
 */
sealed class CastPhase {
    object Idle : CastPhase()
    object Starting : CastPhase()
    /**
     * Active but not live: no frames are expected until WaitingWindow is reached.
     */
    data class Connecting(val attempt: Int = 0) : CastPhase()
    object WaitingWindow : CastPhase()                         // live, no preview frame yet
    /** Retrying after the stream dropped; carries the attempt so the loading
     *  chrome can show it. NOT a failure. */
    data class Retrying(val attempt: Int) : CastPhase()
    object Streaming : CastPhase()
    /**
     * Stays both active and live, so picture-in-picture keeps the stream running.
     */
    object Minimized : CastPhase()                             // picture-in-picture
    /**
     * Neither active nor live, so the full-screen stream chrome is dropped.
     */
    object PcGone : CastPhase()
    /** No address answered on the first try: neither active nor live, like [PcGone]. */
    object NotSameWifi : CastPhase()
    data class Failed(val message: String, val canRetry: Boolean = true) : CastPhase()
    data class Ended(val message: String) : CastPhase()

    /** True for the phases that show the full-screen stream chrome. */
    val active: Boolean
        get() = this is Starting || this is Connecting || this is WaitingWindow ||
            this is Streaming || this is Minimized ||
            this is Retrying

    /** True only when the PC is actually producing / may produce frames. */
    val live: Boolean
        get() = this is WaitingWindow || this is Streaming || this is Minimized
}
