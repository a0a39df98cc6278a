package `fun`.harshit.keeldeck.cast

/**
 * Why a cast attempt failed before any pixels arrived.
 *
 * The words are written so a person can act on them: every one
 * says what to do, not a code to look up.
 */
sealed class CastFailure(val message: String, val tryLocal: Boolean = false) {
    /** The server is up and reachable, but the cast routes are not there. */
    object NoHandshake : CastFailure(
        "Your server does not have the cast handshake yet",
        tryLocal = true,
    )

    /** The server did not accept this phone. */
    object Refused : CastFailure(
        "Your server did not accept this phone. Open Keel Deck settings and check the sign-in.",
    )

    /** Never reached the server. */
    object Unreachable : CastFailure(
        "Could not reach your server.",
        tryLocal = true,
    )

    /** Reached the server; the PC has no live link to it. */
    object PcOffline : CastFailure(
        "Your PC is not online. Start the Keel Deck agent on it.",
        tryLocal = true,
    )

    /** Too many starts in a short time. */
    object TooMany : CastFailure(
        "Too many starts in a minute. Wait a little and try again.",
    )

    /** The PC said the window is not its to give. */
    object BadWindow : CastFailure(
        "That window is not on the PC any more. Pick another one.",
    )

    /** Anything else, with its own message. */
    class Other(message: String) : CastFailure(message)
}
