package `fun`.harshit.keeldeck.ui

/** Size class a key takes. */
internal enum class KeySize { Small, Medium, Large }
