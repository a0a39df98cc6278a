package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import `fun`.harshit.keeldeck.logic.ActionKinds
import kotlinx.serialization.json.JsonObject

/** One "+ kind" button per addable step kind; a click appends a blank step of that kind and opens it. */
@Composable
internal fun kindContent(onChange: (List<JsonObject>) -> Unit, steps: List<JsonObject>, open: MutableState<Int>) {
    (ActionKinds.all.filterNot { it.type == "sequence" } + ActionKinds.WAIT).forEach { kind ->
        button(
            label = "+ ${kind.label}",
            primary = false,
            onClick = {
                onChange(steps + ActionKinds.blank(kind.type).json)
                open.value = steps.size
            },
        )
    }
}
