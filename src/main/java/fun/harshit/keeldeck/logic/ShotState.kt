package `fun`.harshit.keeldeck.logic

/** Where the screenshot flow stands: the five progress steps, then Done, Failed or Offline. */
sealed class ShotState {
    data object Idle : ShotState()
    data object Checking : ShotState()
    data object Queued : ShotState()
    data object Capturing : ShotState()
    data object Downloading : ShotState()
    data object Opening : ShotState()
    data object Offline : ShotState()
    data class Done(val receipt: ShotReceipt) : ShotState()
    data class Failed(val message: String) : ShotState()

    /** True while a job runs; a second one may not start. */
    val busy: Boolean
        get() = this == Checking || this == Queued || this == Capturing || this == Downloading || this == Opening

    /** The words the strip, the sheet and the island show for this state. */
    fun label(): String = when (this) {
        Idle -> "Ready"
        Checking -> "Checking your PC…"
        Queued -> "Waiting for your PC…"
        Capturing -> "Taking the screenshot…"
        Downloading -> "Downloading…"
        Opening -> "Opening ChatGPT…"
        Offline -> ShotLogic.OFFLINE
        is Done -> receipt.title
        is Failed -> message
    }
}
