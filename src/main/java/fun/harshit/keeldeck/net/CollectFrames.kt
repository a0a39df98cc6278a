package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.proto.In

/* frame pump: parse and dispatch every inbound frame */
internal suspend fun DeckHub.collectFrames(link: DeckLink) {
    link.frames.collect { text ->
        lastRx = now()  // any inbound frame counts as activity
        // Frames that In.parse rejects are dropped silently, but still refreshed lastRx above.
        In.parse(text)?.let { handle(it) }
    }
}
