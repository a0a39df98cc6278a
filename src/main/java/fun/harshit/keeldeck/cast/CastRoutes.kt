package `fun`.harshit.keeldeck.cast

/** Backend cast routes: [BASE] followed by one of the paths. */
object CastRoutes {
    /**
     * No trailing slash; each path starts with "/", giving e.g. ".../cast/start".
     */
    const val BASE = "https://cast-backend.example/actions/deck/cast"
    const val START = "/start"
    const val STATUS = "/status"
    const val STOP = "/stop"
}
