/*
 * Composable that renders DeckHome, adding no parameters or state of its own.
 */
package `fun`.harshit.keeldeck

import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.ui.DeckHome

@Composable
fun HomeContent() {
    DeckHome()
}
