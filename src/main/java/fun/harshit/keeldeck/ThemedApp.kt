package `fun`.harshit.keeldeck

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons

/**
 * The outermost layer is ThemeRoot, which wraps AppSurfaceContent and then the deck home.
 */
@Composable
fun ThemedApp() {
    AppButtons.ThemeRoot(null) {
        AppSurfaceContent()
    }
}
