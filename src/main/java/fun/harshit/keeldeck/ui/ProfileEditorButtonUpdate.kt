/*
 * Wraps a page, the draft profile and its state holder as a plain (Button) -> Unit callback,
 * forwarding each edited button to ProfileEditor.updateButton.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.MutableState
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile

internal class ProfileEditorButtonUpdate(private val page: Page, private val draft: Profile, private val draftJson: MutableState<String>) : (Button) -> Unit {
    override fun invoke(b: Button) = ProfileEditor.updateButton(page, draft, draftJson, b)
}
