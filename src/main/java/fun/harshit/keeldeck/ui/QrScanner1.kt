/*
 * Draws the camera permission prompt that is shown in place of the scanner. The askedDelegate flag
 * switches every piece of text between two wordings: a first-time request, and a follow-up once
 * permission has already been asked for. The button always launches the same CAMERA permission
 * request through the launcher passed in. The outcome arrives through that launcher's own callback
 * and does not pass through this class.
 */
package `fun`.harshit.keeldeck.ui

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppButton
import app.ui.deck.ButtonTopGap
import app.ui.deck.ItemGap
import app.ui.deck.appColors
import app.ui.deck.appTypography
internal class QrScanner1(
    private val ask: ManagedActivityResultLauncher<String, Boolean>,
    private val askedDelegate: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(ItemGap),
        ) {
            // The title, body and button label all read the same flag, so they always change
            // wording together.
            Text(
                text = if (askedDelegate.value) "Camera permission is off"
                else "Allow the camera",
                color = appColors().text,
                style = appTypography().title,
            )
            Text(
                text = if (askedDelegate.value) {
                    "Without the camera the QR code cannot be read here. " +
                        "Allow it in the phone's app settings, or type the " +
                        "details in by hand."
                } else {
                    "The camera is only used to read the pairing QR code " +
                        "shown by the Deck Agent. Nothing is recorded or uploaded."
                },
                color = appColors().textMuted,
                style = appTypography().body,
            )
            // Both labels launch an identical request, and only the wording differs between a
            // first ask and a repeat.
            AppButton(
                text = if (askedDelegate.value) "Ask again"
                else "Allow camera",
                onClick = { ask.launch(Manifest.permission.CAMERA) },
                modifier = Modifier.fillMaxWidth().padding(top = ButtonTopGap),
            )
        }
    }
}
