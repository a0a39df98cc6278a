package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.deck.ListRow
import `fun`.harshit.keeldeck.logic.ScriptTemplates

// One row per template; picking one closes the template list and creates a
// script from the template's name and source.
@Composable
internal fun ScriptTemplatesContent(
    templatesOpen: MutableState<Boolean>,
    leading: @Composable () -> Unit,
    create: (name: String, source: String) -> Unit,
) {
    for (template in ScriptTemplates.templates) {
        // Every row shares the same leading content. Clicking hides the template list first, then
        // creates the script from the template.
        ListRow(
            title = template.name,
            body = template.about,
            leading = leading,
            chevron = true,
            onClick = {
                templatesOpen.value = false
                create(template.name, template.source)
            },
            maxLines = 1,
        )
    }
}
