package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.lerp
import app.ui.deck.AppIcon
import app.ui.deck.pal
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.Run

// The code glyph, tinted by whether the script is running, enabled or disabled.
@Composable
internal fun ScriptRunIconContent(
    live: Run?,
    script: Script,
) {
    AppIcon(
        DeckIcons.Code,
        tint = when {
            // A live run takes precedence, so a running script shows the live tint even when its
            // triggers are disabled.
            live != null -> pal().live
            script.enabled -> pal().accent
            // Muted tint for disabled scripts.
            else -> when (2.coerceIn(0, 2)) {
                0 -> pal().subtle
                1 -> if (pal().dark) pal().line else pal().subtle
                else -> if (pal().dark) lerp(pal().line, pal().background, 0.065f) else pal().faint
            }
        },
    )
}
