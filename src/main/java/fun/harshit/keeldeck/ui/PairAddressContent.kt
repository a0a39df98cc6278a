package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.net.CertPin
import `fun`.harshit.keeldeck.net.PairingInfo
import app.ui.deck.AppButtons

internal class PairAddressContent(private val found: PairingInfo) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AppButtons.listRow(
            label = "Address",
            detail = "${found.hosts.joinToString(", ")}:${found.port}",
            icon = ComposableSingletonsPairScreens.lambda1,
            maxLines = 1,
        )
        AppButtons.listRow(
            label = "Certificate",
            detail = "${CertPin.pretty(found.certSha256).take(23)}...",
            icon = ComposableSingletonsPairScreens.lambda2,
            maxLines = 1,
        )
    }
}
