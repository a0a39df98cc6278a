package `fun`.harshit.keeldeck

import androidx.compose.runtime.Composable
import app.ui.deck.ActionRunner

/**
 * Wraps MainActivityLambda1 as the content of ActionRunner.ActionButton.
 */
@Composable
fun MainActivityLambda2() {
    ActionRunner.ActionButton(null, 0f) {
        MainActivityLambda1()
    }
}
