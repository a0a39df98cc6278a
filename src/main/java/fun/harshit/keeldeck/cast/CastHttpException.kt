package `fun`.harshit.keeldeck.cast

/** A plain HTTP failure from the routes, code kept for classification. */
class CastHttpException(val code: Int) : Exception("HTTP $code")
