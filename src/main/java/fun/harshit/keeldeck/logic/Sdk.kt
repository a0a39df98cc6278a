/*
 * Fixed text prefixes of KeelDeck desktop calls, each a C# await on a Deck method as the snippets
 * write them.
 */
package `fun`.harshit.keeldeck.logic

// Desktop SDK call prefixes.
object Sdk {
    const val CLICK = "await Deck.Click"
    const val MOVE = "await Deck.Move"
    const val PRESS = "await Deck.Press"
    const val RELEASE = "await Deck.Release"
    const val SCROLL = "await Deck.Scroll"
    const val TYPE = "await Deck.TypeText"
    const val WAIT = "await Deck.Wait"
}
