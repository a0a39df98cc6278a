package `fun`.harshit.keeldeck

import androidx.compose.runtime.Composable

/** The activity's content. */
object DeckForge {
    /** The theme root, then the snackbar host the screens show messages through, then DeckHome. */
    @Composable
    fun App() = ThemedApp()
}
