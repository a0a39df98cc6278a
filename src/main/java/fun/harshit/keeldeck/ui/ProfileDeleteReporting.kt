package `fun`.harshit.keeldeck.ui

import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.DeckHub

/** Delete a profile, reporting a failure through [snack]. */
suspend fun deleteProfileReporting(hub: DeckHub, profile: Profile, snack: ActionCallback) {
    val result = hub.deleteProfile(profile.id)
    // Success stays silent; a failure without an error message gets a generic text.
    if (!result.ok) snack.show(result.error ?: "Could not delete", null, null)
}
