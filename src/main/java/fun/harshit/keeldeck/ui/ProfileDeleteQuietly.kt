package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.DeckHub

/** Delete a profile without reporting the result. */
suspend fun deleteProfileQuietly(hub: DeckHub, profile: Profile) {
    // The result is ignored, so no outcome is shown here.
    hub.deleteProfile(profile.id)
}
