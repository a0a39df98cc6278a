package `fun`.harshit.keeldeck.ui

import A3.b2_2
import h4.g_2

/** Shows each emitted message in the snackbar. */
internal class DeckScreenSnackCollector<T>(private val snack: b2_2) : g_2<String> {
    override suspend fun emit(value: String) {
        // Each value is passed on with both other arguments null.
        snack.a(value, null, null)
    }
}
