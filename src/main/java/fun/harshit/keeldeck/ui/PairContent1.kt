/*
 * Builds the pairing screen body from plain constructor values and callbacks, drawing one of two
 * layouts inside a single scrolling column. When a pairing target is already known, it asks the
 * user to confirm with Pair or Cancel, or shows a loading button while busy. Otherwise it offers
 * three input tabs (scanner, manual entry and pasted text), and each one reports its result
 * through onParsed. Tab selection is owned by the caller: the tab index comes in and changes go
 * out through onTab. An error notice, when present, appears below whichever layout is showing.
 */
package `fun`.harshit.keeldeck.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import `fun`.harshit.keeldeck.net.Pairing
import `fun`.harshit.keeldeck.net.PairingInfo
import app.ui.deck.AppButton
import app.ui.deck.AppTextField
import app.ui.deck.ButtonStyle
import app.ui.deck.ContentBottomPadding
import app.ui.deck.FieldGap
import app.ui.deck.ItemGap
import app.ui.deck.LoadingButton
import app.ui.deck.Notice
import app.ui.deck.NoticeTone
import app.ui.deck.ScreenHeader
import app.ui.deck.SectionGap
import app.ui.deck.SegmentedTabs
import app.ui.deck.appColors
import app.ui.deck.appTypography
internal class PairContent1(
    private val found: PairingInfo?,
    private val margin: Dp,
    private val error: String?,
    private val busy: Boolean,
    private val onPair: () -> Unit,
    private val onCancel: () -> Unit,
    private val tab: Int,
    private val onTab: (Int) -> Unit,
    private val scanner: @Composable () -> Unit,
    private val onParsed: (PairingInfo?) -> Unit,
    private val ctx: Context,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        val found = found
        val m = margin
        val error = error
        val busy = busy
        val onPair = onPair
        val onCancel = onCancel
        val tab = tab
        val onTab = onTab
        val scanner = scanner
        val onParsed = onParsed
        val ctx = ctx
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = ContentBottomPadding),
            verticalArrangement = Arrangement.spacedBy(SectionGap),
        ) {
            // The scaffold's top inset is added as a spacer inside the scrolling column, so it
            // scrolls away with the content instead of staying fixed the way modifier padding
            // would.
            Spacer(Modifier.height(padding.calculateTopPadding()))
            if (found != null) {
                ScreenHeader(
                    title = "Pair with ${found.name}?",
                    body = "The phone will trust only this PC's certificate from now on. A different certificate later is refused, so nobody on the network can pretend to be it.",
                ) {
                    Text(found.name)
                }
                Column(
                    modifier = Modifier.padding(horizontal = m),
                    verticalArrangement = Arrangement.spacedBy(ItemGap),
                ) {
                    // While busy, both buttons are replaced by the loading button, so Pair cannot
                    // be triggered twice and Cancel is not offered mid-pairing.
                    if (busy) {
                        LoadingButton("Pairing...", Modifier.fillMaxWidth())
                    } else {
                        AppButton(
                            text = "Pair",
                            onClick = onPair,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        AppButton(
                            text = "Cancel",
                            onClick = onCancel,
                            modifier = Modifier.fillMaxWidth(),
                            style = ButtonStyle.Ghost,
                        )
                    }
                }
            } else {
                Box(Modifier.padding(horizontal = m)) {
                    SegmentedTabs(listOf("Scan", "Type it in", "Paste"), tab, onTab, null)
                }
                Column(
                    modifier = Modifier.padding(horizontal = m),
                    verticalArrangement = Arrangement.spacedBy(FieldGap),
                ) {
                    // Index 0 is the scanner and 1 is manual entry; every other value, including
                    // out-of-range ones, falls through to the paste tab.
                    when (tab) {
                        0 -> {
                            scanner()
                            Text(
                                "On the PC: tray icon, Pair phone. The QR code is valid for 5 minutes and works once.",
                                color = appColors().textMuted,
                                style = appTypography().body,
                            )
                        }
                        1 -> ManualPair(onParsed)
                        else -> {
                            // Saved across configuration changes, but it lives only while this
                            // branch is composed, so switching to another tab and back starts with
                            // an empty field.
                            var typed by rememberSaveable { mutableStateOf("") }
                            AppTextField(
                                typed,
                                { typed = it },
                                Modifier.fillMaxWidth(),
                                "Pairing code or link",
                                "{\"v\":1, ...} or keeldeck://pair?...",
                                minLines = 4,
                            )
                            // Replaces the field's contents instead of appending, so a second
                            // paste discards whatever was typed before.
                            AppButton(
                                text = "Paste from clipboard",
                                onClick = {
                                    // First clipboard item as text, or empty when there is none.
                                    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    typed = cm.primaryClip?.takeIf { it.itemCount > 0 }
                                        ?.getItemAt(0)?.coerceToText(ctx)?.toString().orEmpty()
                                },
                                modifier = Modifier.fillMaxWidth(),
                                style = ButtonStyle.Tonal,
                            )
                            // The parse result goes to onParsed even when it is null, so the
                            // caller decides how to report an unreadable code. The button stays
                            // disabled for whitespace-only input such as "   ".
                            AppButton(
                                text = "Continue",
                                onClick = { onParsed(Pairing.parse(typed)) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !typed.isBlank(),
                            )
                        }
                    }
                }
            }
            // Sits outside both branches, so an error stays visible whether the confirm view or
            // the input tabs are showing.
            if (error != null) {
                Notice(error, Modifier.padding(horizontal = m), NoticeTone.Error)
            }
        }
    }
}
