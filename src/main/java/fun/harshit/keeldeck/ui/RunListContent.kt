package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.net.Run

// One row per run, limited to the last eight.
@Composable
internal fun RunListContent(
    runs: List<Run>,
    actions: ScriptActions,
) {
    // Only the last eight entries are shown; shorter lists show every run.
    runs.takeLast(8).forEach { run ->
        RunRow(
            run,
            onStop = { actions.onStopRun(run) },
            onShow = { actions.onLog(run) },
        )
    }
}
