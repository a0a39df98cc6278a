package app.ui.deck

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Displays a list of options as menu items, marking the currently selected option.
 *
 * @param options List of available options to display
 * @param selected Currently selected option
 * @param anchor View used for haptic feedback
 * @param onChangeCallback Callback invoked when an option is clicked
 * @param optionLabel Returns the text shown for an option
 * @param expandedState Menu state, cleared when an option is clicked
 */
@Composable
internal fun <T> ColumnScope.OptionListContent(
    options: List<T>,
    selected: String?,
    anchor: View,
    onChangeCallback: (T) -> Unit,
    optionLabel: (T) -> String,
    expandedState: MutableState<Boolean>
) {
    options.forEach { option ->
        val isSelected = option == selected
        // Unselected items pass no trailing icon at all, so only the selected item shows the check
        // mark.
        val trailingIcon: (@Composable () -> Unit)? = if (isSelected) {
            { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
        } else {
            null
        }
        // Keyed on anchor, callback and option, so the click lambda is rebuilt only when one of
        // them changes.
        val onClick = remember(anchor, onChangeCallback, option) {
            {
                // Haptic feedback comes first, then the callback, then the menu closes. This means
                // the callback still sees expandedState as true.
                anchor.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                onChangeCallback(option)
                expandedState.value = false
            }
        }

        // heightIn keeps every item at least DeckDimens.menuItemHeight tall, even when its label
        // is short.
        DropdownMenuItem(
            text = {
                Text(
                    text = optionLabel(option),
                    fontWeight = if (isSelected) FontWeight.SemiBold else null
                )
            },
            onClick = onClick,
            modifier = Modifier.heightIn(min = DeckDimens.menuItemHeight),
            trailingIcon = trailingIcon
        )
    }
}
