/*
 * Turns each cast phase, plus the optional window name, into a title and an optional detail line
 * for the casting card.
 */
package `fun`.harshit.keeldeck.cast

/**
 * Plain-English wording for the casting card. The title says WHAT is happening
 * and [Words.detail] says WHAT TO DO about it.
 */
object CastWording {

    /**
     * detail is null for Idle, Failed and Ended, and may also be null for WaitingWindow, where it
     * takes windowName as is.
     */
    data class Words(val title: String, val detail: String?)

    /**
     * The when has no else branch, so any new CastPhase must get a branch here before this
     * compiles.
     */
    fun of(p: CastPhase, windowName: String?): Words = when (p) {
        CastPhase.Idle -> Words("Ready", null)
        CastPhase.Starting -> Words("Asking your PC", "Getting a one-time ticket from your server")
        is CastPhase.Connecting -> Words("Connecting over Wi-Fi", "Looking for your PC on this network")
        CastPhase.WaitingWindow -> Words("Waiting for the window", windowName)
        /**
         * The title falls back to "Casting" when windowName is null.
         */
        CastPhase.Streaming -> Words(windowName ?: "Casting", "Sound plays on your PC")
        CastPhase.Minimized ->
            Words("The window is minimised on the PC", "Open it again on the PC and the picture comes back")
        is CastPhase.Retrying ->
            Words("Connection dropped, retrying", "Attempt ${p.attempt} of 3")
        CastPhase.PcGone ->
            Words("Your PC went away", "Check that it is on, awake and on the same Wi-Fi")
        CastPhase.NotSameWifi ->
            Words("Your phone and PC are not on the same Wi-Fi", "Join the same network and try again")
        is CastPhase.Failed -> Words(p.message, null)
        is CastPhase.Ended -> Words(p.message, null)
    }
}
