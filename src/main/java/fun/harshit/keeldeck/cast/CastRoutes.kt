package `fun`.harshit.keeldeck.cast

import android.content.Context
import app.events.Prefs

/** Backend cast routes: [BASE] followed by one of the paths. */
object CastRoutes {
    /**
     * No trailing slash; each path starts with "/", giving e.g. ".../cast/start".
     */
    const val BASE = "https://cast.deck.example/actions/deck/cast"
    const val START = "/start"
    const val STATUS = "/status"
    const val STOP = "/stop"

    /** The base address in use: the suite setting "cast_base", else [BASE]. */
    fun base(ctx: Context): String = Prefs(ctx, "suite").getString("cast_base") ?: BASE
}
