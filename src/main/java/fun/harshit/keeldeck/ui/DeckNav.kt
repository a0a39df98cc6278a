/*
 * Wraps one callback, open, which takes a String and returns nothing.
 */
package `fun`.harshit.keeldeck.ui

class DeckNav(val open: (String) -> Unit)
