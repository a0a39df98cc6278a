/*
 * Suspends until the deferred gets its string, then returns that string.
 */
package `fun`.harshit.keeldeck.net

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitScript(got: CompletableDeferred<String>): String = got.await()
