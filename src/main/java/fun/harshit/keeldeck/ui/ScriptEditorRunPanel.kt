/*
 * Renders the Output section of the script editor: a status label in the header, then one of the
 * run log, a fallback error text or a hint, and last a row of chips for lines with errors. Each
 * clickable line and chip calls jumpToLine, which hands the shared code state and a line number to
 * jump. What appears depends only on the constructor values, so the caller picks the content by
 * passing run, running, errorLines and ackError.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.deck.AppButtons
import app.ui.deck.AppTheme
import app.ui.deck.ComposeSections
import app.ui.deck.Spacing
import `fun`.harshit.keeldeck.logic.ScriptErrors
import `fun`.harshit.keeldeck.net.Run

internal class ScriptEditorRunPanel(
    private val run: Run?,
    private val code: MutableState<TextFieldValue>,
    private val errorLines: Set<Int>,
    private val running: Boolean,
    private val ackError: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        colScope: ColumnScope,
    ) {
        AppButtons.sectionHeader(
            title = "Output",
            trailing = {
                val r = run
                if (r != null) {
                    // Order matters: running is checked before r.ok, so a run whose ok is already
                    // true still reads "running" while running is set.
                    val status = when {
                        running -> "running"
                        r.ok -> "done"
                        else -> "failed"
                    }
                    val typography = AppTheme.current.typography
                    Text(
                        status,
                        color = when {
                            running -> AppTheme.current.accent
                            r.ok -> AppTheme.current.success
                            else -> AppTheme.current.error
                        },
                        style = typography.label,
                    )
                }
            },
        )
        val r = run
        // When a run exists, the ackError text is shown only through RunLogView, and the separate
        // error list below appears only when there is no run.
        when {
            r != null -> RunLogView(r, onGoToLine = { jumpToLine(it, code) }, ackError = ackError.value)
            ackError.value != null -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(Spacing.small()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The non-null assertion depends on the branch condition just above; each line
                    // is parsed on its own, so one message can contain several jumpable lines.
                    val lines = ackError.value!!.lineSequence()
                    lines.forEach { line ->
                        val ln = ScriptErrors.lineOf(line)
                        val typography = AppTheme.current.typography
                        val base = Modifier.fillMaxWidth()
                        Text(
                            line,
                            color = AppTheme.current.error,
                            style = typography.code,
                            modifier = if (ln != null) {
                                AppButtons.clickableItem(
                                    base,
                                    onClick = { jumpToLine(ln, code) },
                                    contentDescription = "Go to line $ln",
                                )
                            } else {
                                base
                            },
                        )
                    }
                }
            }
            else -> ComposeSections.renderSettingsItem(
                icon = null,
                title = "Press Run. Output, compile errors (with line numbers) and Deck.Log lines appear here while the script runs on the PC.",
            )
        }
        // Quick jumps to the first eight lines that have errors
        if (errorLines.isNotEmpty()) {
            AppButtons.chipRow {
                repeat(errorLines.sorted().take(8).size) { idx ->
                    val n = errorLines.sorted().take(8)[idx]
                    AppButtons.chip("Line $n", false, onClick = { jumpToLine(n, code) })
                }
            }
        }
    }

    private companion object {
        /**
         * Only reorders the arguments to match jump.
         */
        fun jumpToLine(line: Int, code: MutableState<TextFieldValue>) = jump(code, line)
    }
}
