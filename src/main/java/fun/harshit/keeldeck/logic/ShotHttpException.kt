package `fun`.harshit.keeldeck.logic

import java.io.IOException

// HTTP failure, keeping the status code and the response body.
class ShotHttpException(val code: Int, val body: String) : IOException("HTTP $code")
