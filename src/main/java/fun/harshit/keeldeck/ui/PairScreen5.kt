/*
 * Wraps the QR scanner so that each scanned payload is parsed and then handed to PairScreen_accept
 * together with the shared info and error state holders.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import `fun`.harshit.keeldeck.net.Pairing
import `fun`.harshit.keeldeck.net.PairingInfo

internal class PairScreen5(
    private val infoDelegate: MutableState<PairingInfo?>,
    private val errorDelegate: MutableState<String?>,
) {

    @Composable
    operator fun invoke() {
        // Remembered so the scanner receives the same callback instance on every recomposition
        // rather than a new lambda each time.
        val onPayload = remember {
            // Decode here, then hand the result over.
            { text: String ->
                PairScreen_accept(
                    infoDelegate,
                    errorDelegate,
                    Pairing.parse(text),
                )
            }
        }
        QrScanner(
            onPayload = onPayload,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
        )
    }
}
