package `fun`.harshit.keeldeck.cast

import app.events.IslandAction
import app.events.IslandActivity
import app.events.IslandPublisher
import `fun`.harshit.keeldeck.Deck

/**
 * Island mirror of the cast state.
 *
 * Everything here is best-effort and swallows every failure: the live
 * cast on screen must never break because the notifier was unhappy.
 */
object CastIsland {
    const val APP = "com.example.keeldeck"

    const val ID = "cast"

    /** Package of the island host the cards are sent to. */
    private const val HOST_PACKAGE = "com.example.studylauncher"

    /**
     * Four hours in milliseconds, 14,400,000. The current time is added to it to give the island's
     * expiry.
     */
    const val TTL_MS = 4 * 60 * 60 * 1000L

    /** State key used to know whether the last notification is on screen. */
    @Volatile private var last: String? = null

    /**
     * Returns null for any phase without an island key, since those phases show no island.
     */
    fun activity(p: CastPhase, window: String?, now: Long): IslandActivity? {
        val key = keyOf(p) ?: return null
        val name = window?.takeUnless { it.isBlank() }?.let {
            // Names longer than 60 characters keep the first 59 and add an ellipsis, 60 in all.
            if (it.length > 60) it.take(59) + "…" else it
        } ?: "your PC"

        val sub = when (key) {
            "live" -> "Sound plays on your PC"
            "minimized" -> "Window is minimised on the PC"
            else -> "Reconnecting"
        }

        return IslandActivity(
            id = ID,
            priority = 55,
            kind = "generic",
            title = "Casting $name",
            subtitle = sub,
            icon = "play",
            actions = listOf(IslandAction("stop", "Stop", "close")),
            expiresAtMs = now + TTL_MS,
            deepLink = "app:$APP",
        )
    }

    fun keyOf(p: CastPhase): String? = when (p) {
        CastPhase.Streaming -> "live"
        CastPhase.Minimized -> "minimized"
        is CastPhase.Retrying -> "retrying"
        else -> null
    }

    /** The effect a phase transition owes the island. */
    enum class Op { NONE, PUBLISH, UPDATE, END }

    fun step(lastKey: String?, p: CastPhase, window: String?, now: Long): Step {
        // A phase with no key ends the island only if one was shown. Otherwise there is nothing to
        // do.
        val key = keyOf(p) ?: return Step(if (lastKey == null) Op.NONE else Op.END, null, null)
        // With the same key as before, nothing is sent, so a new window name alone does not update
        // the island.
        if (key == lastKey) return Step(Op.NONE, null, lastKey)
        val a = activity(p, window, now)
        return Step(if (lastKey == null) Op.PUBLISH else Op.UPDATE, a, key)
    }

    class Step(val op: Op, val activity: IslandActivity?, val key: String?)

    fun onPhase(p: CastPhase, window: String?) {
        try {
            val s = step(last, p, window, System.currentTimeMillis())
            // The key is stored before publishing, so a publish that throws is not tried again for
            // the same key.
            last = s.key
            when (s.op) {
                Op.NONE ->Unit
                Op.PUBLISH -> {
                    val activity = s.activity!!
                    IslandPublisher.publishIsland(Deck.app, "publish", activity, activity.id, HOST_PACKAGE)
                }
                Op.UPDATE -> {
                    val activity = s.activity!!
                    IslandPublisher.publishIsland(Deck.app, "update", activity, activity.id, HOST_PACKAGE)
                }
                Op.END -> IslandPublisher.publishIsland(Deck.app, "end", null, ID, HOST_PACKAGE)
            }
        } catch (_: Throwable) {
        }
    }
}
