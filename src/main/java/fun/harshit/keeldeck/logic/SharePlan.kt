package `fun`.harshit.keeldeck.logic

// What a share should do.
data class SharePlan(
    val startNow: Boolean,
    // Hand the share to the ChatGPT app directly.
    val viaChatGpt: Boolean,
    // Optional message for the user.
    val notice: String?
)
