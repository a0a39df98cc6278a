/*
 * Shows the address and certificate summary for a pairing target found earlier, each as a
 * single-line row with a muted icon.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.net.CertPin
import `fun`.harshit.keeldeck.net.PairingInfo
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import app.ui.deck.AppButtons
import app.ui.deck.AppIcon
import app.ui.deck.AppTheme

internal class PairAddressContent(private val found: PairingInfo) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The port is appended once after all hosts, so hosts hostA and hostB on port 8443 read
        // "hostA, hostB:8443".
        AppButtons.listRow(
            label = "Address",
            detail = "${found.hosts.joinToString(", ")}:${found.port}",
            icon = { AppIcon(DeckIcons.Monitor, AppTheme.colors.textMuted) },
            maxLines = 1,
        )
        // Only the first 23 characters of the pretty-printed fingerprint are shown, and "..." is
        // appended even when the text is shorter.
        AppButtons.listRow(
            label = "Certificate",
            detail = "${CertPin.pretty(found.certSha256).take(23)}...",
            icon = { AppIcon(Icons.Outlined.Lock, AppTheme.colors.textMuted) },
            maxLines = 1,
        )
    }
}
