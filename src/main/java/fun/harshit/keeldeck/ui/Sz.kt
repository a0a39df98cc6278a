package `fun`.harshit.keeldeck.ui

/**
 * Private to this file. The order runs from smallest to largest, so ordinal rises with size.
 */
private enum class Sz { Normal, Large, Huge }
