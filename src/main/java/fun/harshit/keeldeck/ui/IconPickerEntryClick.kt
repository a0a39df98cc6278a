/*
 * Click handler for one icon catalog entry: reports the entry's name through onPick, then calls
 * onDismiss.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.logic.IconCatalog

internal class IconPickerEntryClick(
    private val onPick: (String) -> Unit,
    private val entry: IconCatalog.Entry,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPick(entry.name)
        onDismiss()
    }
}
