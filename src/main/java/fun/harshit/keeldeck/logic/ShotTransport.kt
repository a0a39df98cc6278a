package `fun`.harshit.keeldeck.logic

/** The screenshot backend's four calls; a refusal throws [ShotHttpException]. */
interface ShotTransport {
    /** Asks the PC for a picture; the job id. */
    suspend fun start(prompt: String?): String
    suspend fun job(id: String): JobInfo
    /** The finished picture's JPEG bytes. */
    suspend fun image(id: String): ByteArray
    suspend fun status(): PcStatus
}
