package `fun`.harshit.keeldeck.logic

// The share request the phone acts on.
data class ShareSpec(
    val action: String,
    val mime: String,
    val text: String?,
    val pkg: String?,
    val grantRead: Boolean
)
