package `fun`.harshit.keeldeck

import androidx.compose.runtime.Composable
import app.ui.deck.ActionRunner

/**
 * Wraps HomeContent as the content of ActionRunner.AppSurface.
 */
@Composable
fun AppSurfaceContent() {
    ActionRunner.AppSurface(null, 0f) {
        HomeContent()
    }
}
