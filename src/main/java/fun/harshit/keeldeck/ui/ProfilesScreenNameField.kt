/*
 * Full-width single-line Name field showing name and writing each edit to newName, so typing shows
 * only if name is read back from newName.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons

@Composable
fun ProfilesScreenNameField(
    name: String, newName: MutableState<String>
) {
    AppButtons.textField(
        value = name,
        onValueChange = {
            newName.value = it
        },
        modifier = Modifier.fillMaxWidth(),
        label = "Name",
        singleLine = true
    )
}
