package `fun`.harshit.keeldeck.logic

/** How a run ended: the picture, or the sentence to show (offline apart, as it also marks the PC). */
sealed class ShotResult {
    class Image(val bytes: ByteArray) : ShotResult()
    data class Failure(val message: String, val offline: Boolean) : ShotResult()
}
