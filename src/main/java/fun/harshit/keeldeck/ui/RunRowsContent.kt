/*
 * Emits one RunRow per run, in list order, each wired to stop that run through MacroActions; each
 * stop lambda is remembered per actions and run pair.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import `fun`.harshit.keeldeck.net.Run

private class RunRowsContent(
    private val macroRuns: List<Run>,
    private val actions: MacroActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        for (run in macroRuns) {
            RunRow(run, onStop = remember(actions, run) { { actions.onStopRun(run) } })
        }
    }
}
