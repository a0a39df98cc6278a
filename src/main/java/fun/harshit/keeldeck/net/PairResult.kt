package `fun`.harshit.keeldeck.net

/** Outcome of pairing: accepted, or failed with a reason. */
sealed class PairResult {
    /**
     * A single shared instance; Failed instances compare by reason.
     */
    object Ok : PairResult()
    data class Failed(val reason: String) : PairResult()
}
