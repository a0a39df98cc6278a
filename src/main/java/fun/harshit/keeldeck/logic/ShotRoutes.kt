package `fun`.harshit.keeldeck.logic

import java.net.URLEncoder

/** Paths of one job on the screenshot backend, below its base address. */
object ShotRoutes {
    fun job(id: String): String = "/job/${enc(id)}"
    fun image(id: String): String = "/image/${enc(id)}"

    private fun enc(id: String) = URLEncoder.encode(id, "UTF-8").replace("+", "%20")
}
