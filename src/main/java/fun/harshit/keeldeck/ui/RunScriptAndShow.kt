package `fun`.harshit.keeldeck.ui

import android.view.View
import app.ui.deck.ActionCallback
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub
import uistate.ComposeLambda

/**
 * Runs a script. On success the view is marked running and the run id is
 * recorded; on error the view is marked failed and a snack is shown.
 */
suspend fun runScriptAndShow(
    hub: DeckHub,
    script: Script,
    view: View,
    snack: ActionCallback,
    logRun: ComposeLambda
) {
    val r = hub.runScript(script.id)
    if (r.ok) {
        AppButtons.markRunning(view)
        // Only an ok reply records a run id; on failure the view is marked failed and the previous
        // run id is kept.
        setLogRunId(logRun, replyRunId(r))
    } else {
        AppButtons.markFailed(view)
        snack.show(r.error ?: "Could not run", null, null)
    }
}
