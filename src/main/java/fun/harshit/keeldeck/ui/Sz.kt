package `fun`.harshit.keeldeck.ui

/**
 * Text size of the data panel's views. The order runs from smallest to largest, so ordinal rises with size.
 */
internal enum class Sz { Normal, Large, Huge }
