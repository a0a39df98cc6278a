package `fun`.harshit.keeldeck.cast

/**
 * The cast state machine.
 *
 * Pure rules, no I/O. Everything that can happen (a tap, a ticket, the
 * PC's words, a socket that died, silence from the deck) goes through
 * CastMachine.reduce, and every rule lives in one readable place.
 */
object CastMachine {
    /** How many retries before giving up. */
    const val MAX_RETRIES = 3

    /** Words for the reason the PC gave when the cast ended. */
    fun endedWords(reason: String?): String = when (reason) {
        "time limit reached" -> "The 4 hour limit was reached."
        "stopped from the tray" -> "Casting stopped."
        "kill switch" -> "The kill switch is on at the PC."
        "capture failed" -> "The PC could not capture that window."
        "agent shutting down" -> "The PC agent was closed."
        "window closed" -> "The window was closed on the PC."
        "replaced" -> "Another phone started watching."
        "stopped from the phone" -> "Casting stopped."
        else -> "The PC ended the cast."
    }

    /**
     * Any phase and event pair not listed returns the same phase with no effect.
     */
    fun reduce(phase: CastPhase, event: CastEvent): CastStep {
        // Stop tells the server only while a cast is active or the PC went away.
        if (event is CastEvent.UserStop) {
            // UserStop always ends in Idle. The server is told only when phase.active is true or
            // the phase is PcGone.
            return if (!phase.active && phase !is CastPhase.PcGone) {
                CastStep(CastPhase.Idle)
            } else {
                CastStep(CastPhase.Idle, CastEffect.StopOnServer)
            }
        }

        return when (phase) {
            // These end themselves. Another Watch is the only way out.
            is CastPhase.Ended -> if (event is CastEvent.Watch) {
                CastStep(CastPhase.Starting, CastEffect.FetchTicket)
            } else {
                CastStep(phase)
            }

            // Waiting for a verdict on the network. Watch here starts over.
            CastPhase.NotSameWifi, CastPhase.PcGone ->
                if (event is CastEvent.Watch) {
                    CastStep(CastPhase.Starting, CastEffect.FetchTicket)
                } else {
                    CastStep(phase)
                }

            // A server failure on a first start fails at once with no retry. Only NoHandshake
            // builds Failed with false.
            CastPhase.Starting -> when (event) {
                CastEvent.TicketGranted ->
                    CastStep(CastPhase.Connecting(), CastEffect.Connect)
                is CastEvent.ServerFailed ->
                    CastStep(CastPhase.Failed(event.failure.message, event.failure !is CastFailure.NoHandshake))
                else -> CastStep(phase)
            }

            is CastPhase.Retrying -> when (event) {
                // Carrying the attempt into Connecting means a later socket loss keeps counting
                // retries.
                CastEvent.TicketGranted ->
                    CastStep(CastPhase.Connecting(phase.attempt), CastEffect.Connect)
                is CastEvent.ServerFailed -> retry(phase.attempt, CastPhase.PcGone)
                else -> CastStep(phase)
            }

            is CastPhase.Connecting -> when {
                // Hello only reaches WaitingWindow. Streaming begins with the first Frame.
                event == CastEvent.Hello -> CastStep(CastPhase.WaitingWindow)
                // On attempt 0, a dead socket or no answer goes to NotSameWifi. On later attempts
                // it counts toward MAX_RETRIES and ends in PcGone.
                event == CastEvent.SocketClosed || event == CastEvent.NoAnswer ->
                    if (phase.attempt > 0) {
                        retry(phase.attempt, CastPhase.PcGone, closeCurrent = true)
                    } else {
                        CastStep(CastPhase.NotSameWifi, CastEffect.CloseSocket)
                    }
                event is CastEvent.PinRejected ->
                    // A PC that says no to our key is not going to change
                    // its mind on its own.
                    CastStep(CastPhase.Failed(event.reason, false), CastEffect.CloseSocket)
                event is CastEvent.PcRefused ->
                    CastStep(
                        CastPhase.Failed(
                            if (event.code == "bad_ticket") {
                                "The PC did not accept the ticket. Try again."
                            } else {
                                event.message
                            },
                        ),
                        CastEffect.CloseSocket,
                    )
                else -> CastStep(phase)
            }

            CastPhase.WaitingWindow, CastPhase.Streaming, CastPhase.Minimized -> when {
                // A frame never leaves Minimized. A streaming state does, through WaitingWindow,
                // and the next frame then reaches Streaming.
                event == CastEvent.Frame ->
                    CastStep(if (phase == CastPhase.Minimized) phase else CastPhase.Streaming)
                // With no reason given, closed uses the window-closed words and ended uses the
                // general line.
                event is CastEvent.PcState -> when (event.state) {
                    "streaming" ->
                        CastStep(if (phase == CastPhase.Minimized) CastPhase.WaitingWindow else phase)
                    "minimized" -> CastStep(CastPhase.Minimized)
                    "ended", "closed" ->
                        CastStep(
                            CastPhase.Ended(endedWords(event.reason ?: if (event.state == "closed") "window closed" else null)),
                            CastEffect.CloseSocket,
                        )
                    else -> CastStep(phase)
                }
                event is CastEvent.PcRefused ->
                    CastStep(CastPhase.Failed(event.message), CastEffect.CloseSocket)
                // Losing the link mid-cast restarts the count at 0. Only Silence asks to close the
                // socket.
                event == CastEvent.SocketClosed || event == CastEvent.Silence ->
                    retry(0, CastPhase.PcGone, closeCurrent = event == CastEvent.Silence)
                else -> CastStep(phase)
            }

            // Idle and Failed wait to be started again.
            CastPhase.Idle, is CastPhase.Failed ->
                if (event is CastEvent.Watch) {
                    CastStep(CastPhase.Starting, CastEffect.FetchTicket)
                } else {
                    CastStep(phase)
                }
        }
    }

    /**
     * With MAX_RETRIES at 3, attempts 0, 1 and 2 go to Retrying 1 to 3 with a new ticket. Attempt
     * 3 moves to giveUp.
     */
    private fun retry(attempt: Int, giveUp: CastPhase, closeCurrent: Boolean = false): CastStep = if (attempt >= MAX_RETRIES) {
        CastStep(giveUp, if (closeCurrent) CastEffect.CloseSocket else CastEffect.None)
    } else {
        CastStep(CastPhase.Retrying(attempt + 1), CastEffect.FetchTicket)
    }
}
