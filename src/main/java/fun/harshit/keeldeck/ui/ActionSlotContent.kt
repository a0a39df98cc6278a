/*
 * Renders the body of one action slot's sheet: a heading, an action editor and a Done button.
 * Edits reach the caller only through the editor calling onChange, while Done only sets the shared
 * open state to false. Closing the sheet and saving an edit are therefore separate paths.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import `fun`.harshit.keeldeck.logic.ActionKinds
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Library

internal class ActionSlotContent(
    private val title: String,
    private val action: Action?,
    private val defaultType: String,
    private val onChange: (Action?) -> Unit,
    private val lib: Library,
    private val open: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Text(title, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.padding(bottom = 8.dp))
        // When no action is stored, the editor is given ActionKinds.blank(defaultType) instead, so
        // it never receives null.
        val act = action ?: ActionKinds.blank(defaultType)
        ActionEditor(act, onChange, lib, modifier = Modifier.padding(bottom = 12.dp))
        // Closes the slot's sheet
        Button(onClick = { open.value = false }, modifier = Modifier.fillMaxWidth()) {
            Text("Done")
        }
    }
}
