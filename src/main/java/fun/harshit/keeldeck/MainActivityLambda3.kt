package `fun`.harshit.keeldeck

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons

/**
 * The outermost layer is TopBar, which wraps MainActivityLambda2 and then the deck home.
 */
@Composable
fun MainActivityLambda3() {
    AppButtons.TopBar(null) {
        MainActivityLambda2()
    }
}
