/*
 * Renders the macro tab from a snapshot of values handed to the constructor, so the caller builds
 * a new instance whenever the state changes and then calls it with the scaffold padding. The only
 * state kept here is the scroll position remembered in the composition; every edit or button press
 * goes back out through the on-callbacks or through MacroActions. Which blocks appear depends on
 * hasPc, on state.active and state.result, on runs of kind "macro" and on whether macros is empty.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.deck.ActiveCard
import app.ui.deck.AlertTone
import app.ui.deck.ButtonStyle
import app.ui.deck.Callout
import app.ui.deck.DeckButton
import app.ui.deck.EmptyState
import app.ui.deck.PlayIcon
import app.ui.deck.Section
import app.ui.deck.Spacing
import app.ui.deck.deckColors
import app.ui.deck.deckTypography
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.RecState
import `fun`.harshit.keeldeck.net.Run

/**
 * The scrollable macro-tab body. Without a paired PC it shows an empty state;
 * otherwise the recorder (or the running recording), the finished recording,
 * the macros being played and the saved macros.
 *
 * State is passed as plain values and the outbound actions via [MacroActions].
 */
class MacrosContentLambda(
    private val hasPc: Boolean,
    private val actions: MacroActions,
    private val state: RecState,
    private val margin: Dp,
    private val runs: List<Run>,
    private val macros: List<Macro>,
    private val online: Boolean,
    private val elapsedMs: Long,
    private val moves: Boolean,
    private val onMoves: (Boolean) -> Unit,
    private val relative: Boolean,
    private val onRelative: (Boolean) -> Unit,
    private val name: String,
    private val onName: (String) -> Unit,
) {
    /**
     * The operator lets a caller use an instance like a composable lambda that takes the padding,
     * for example as scaffold content.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = Spacing.screenBottom),
            verticalArrangement = Arrangement.spacedBy(Spacing.sectionGap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top inset is added as a Spacer inside the scrolled column rather than as outer
            // padding, so it scrolls away with the content; the bottom uses Spacing.screenBottom
            // and ignores the padding's bottom value.
            Spacer(Modifier.height(padding.calculateTopPadding()))
            // Without a PC this branch replaces everything else, so no recorder, result, runs or
            // macro list is shown.
            if (!hasPc) {
                // A macro can only be recorded on a paired PC.
                EmptyState(
                    title = "No PC paired",
                    description = "Macros are recorded on a PC. Pair one (or open demo mode) first.",
                    icon = DeckIcons.monitor,
                    action = "Pair a PC",
                    onAction = actions.onPair,
                )
            } else {
                // Exactly one of the two blocks shows: the recording card while state.active is
                // true, otherwise the recorder form with its Record button.
                if (state.active) {
                    ActiveCard(
                        title = "Recording ${state.name}",
                        modifier = Modifier.padding(horizontal = margin).fillMaxWidth(),
                    ) {
                        RecordingContent(state, actions, online, elapsedMs)
                    }
                } else {
                    Section(
                        title = "Record a macro",
                        description = "Records keys and mouse on the PC, then plays them back.",
                    ) {
                        // The toggles and the name field get value and callback pairs, so what
                        // they show changes only when the caller builds a new instance with the
                        // updated values.
                        RecordIntroContent(moves, onMoves, relative, onRelative, name, onName)
                    }
                    Column(
                        modifier = Modifier.padding(horizontal = margin),
                        verticalArrangement = Arrangement.spacedBy(Spacing.itemGap),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The error callout sits in the idle branch, so state.error is shown only
                        // while no recording is running.
                        state.error?.let { message ->
                            Callout(message = message, tone = AlertTone.Error)
                        }
                        // Record is disabled while offline, and the caption just below tells the
                        // user why.
                        DeckButton(
                            title = "Record",
                            onClick = actions.onRecord,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = online,
                            icon = DeckIcons.record,
                        )
                        if (!online) {
                            Text(
                                text = "Connect to the PC to record.",
                                color = deckColors().muted,
                                style = deckTypography().caption,
                            )
                        }
                    }
                }

                // The finished recording, offered for review or play-back.
                // Hidden while a recording is running.
                val finished = state.result.takeIf { !state.active }
                // finished is null both when there is no result and while a recording runs, so an
                // earlier result is never shown next to a new recording.
                if (finished != null) {
                    Section(
                        title = "Recorded",
                    ) {
                        RecordedResultContent(finished)
                    }
                    Row(
                        modifier = Modifier.padding(horizontal = margin),
                        horizontalArrangement = Arrangement.spacedBy(Spacing.itemGap),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives Review the width left over, while Play and Dismiss keep
                        // their own widths.
                        DeckButton(
                            title = "Review and edit",
                            onClick = { actions.onReview(finished) },
                            modifier = Modifier.weight(1f),
                        )
                        DeckButton(
                            title = "Play",
                            onClick = { actions.onPlay(finished) },
                            style = ButtonStyle.Tonal,
                            icon = PlayIcon,
                        )
                        DeckButton(
                            title = "Dismiss",
                            onClick = actions.onDismissResult,
                            style = ButtonStyle.Ghost,
                        )
                    }
                }

                // Up to three macro runs, shown only when there are any.
                val recentMacroRuns = runs.filter { it.kind == "macro" }.takeLast(3)
                // Runs of other kinds are dropped before takeLast, so for kinds [macro, script,
                // macro, macro, macro] the four macro runs are kept and then the last three in
                // list order.
                if (recentMacroRuns.isNotEmpty()) {
                    Section(title = "Playing") {
                        PlayingContent(recentMacroRuns, actions)
                    }
                }

                // With no macros and no recording the hint is shown; with no macros during a
                // recording neither block appears; with any macros the list is shown whether or
                // not a recording runs.
                if (macros.isEmpty() && !state.active) {
                    EmptyState(
                        title = "No macros yet",
                        description =
                            "Press Record, do something on the PC, then Stop. " +
                                "You can trim it, change the waits and turn it into a script.",
                        icon = DeckIcons.record,
                    )
                } else if (macros.isNotEmpty()) {
                    Section(
                        title = "Your macros",
                        description =
                            "Games: macros are sent as ordinary input, so a game with " +
                                "anti-cheat or an elevated window may ignore them. That is best effort.",
                    ) {
                        // The list gets the online flag and the recording state as well as the
                        // actions.
                        MacroListContent(macros, actions, online, state)
                    }
                }
            }
        }
    }
}
