/*
 * Tonal Use button that sends the custom text's current value through onPick, then calls
 * onDismiss.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class IconPickerUseButton(
    private val onPick: (String?) -> Unit,
    private val onDismiss: () -> Unit,
    private val custom: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Button(
            onClick = {
                val text = custom.value
                onPick(if (text.isBlank()) null else text)
                onDismiss()
            },
            colors = ButtonDefaults.filledTonalButtonColors(),
        ) {
            Text("Use")
        }
    }
}
