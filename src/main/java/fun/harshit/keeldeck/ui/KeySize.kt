package `fun`.harshit.keeldeck.ui

/** Size class a key takes. */
private enum class KeySize { Small, Medium, Large }
