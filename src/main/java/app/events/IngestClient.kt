package app.events

/** Sends one upload body to the ingest server under an idempotency key. */
public interface IngestClient {
    public suspend operator fun invoke(body: String, idempotencyKey: String): Response

    /** The server's status code and body text. */
    public data class Response(val code: Int, val body: String?)
}

/** [retry] is true when the drain stopped on a failure and set the next attempt after the backoff. */
public data class DrainResult(val retry: Boolean)

public enum class SendResult { DONE, RETRY }

/** One row the server refused: its index in the batch and the reason. */
public data class RejectedEvent(val index: Int, val reason: String) {
    /** Only a reason the server marks transient is worth sending again. */
    public fun isPermanent(): Boolean = !reason.startsWith("transient")
}
