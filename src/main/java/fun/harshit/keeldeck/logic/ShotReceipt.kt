package `fun`.harshit.keeldeck.logic

// One entry on the shot log.
class ShotReceipt(
    val at: Long,
    val ok: Boolean,
    val title: String,
    val detail: String,
    val thumb: ByteArray?,
    val file: String? = null,
    val prompt: String? = null
)
