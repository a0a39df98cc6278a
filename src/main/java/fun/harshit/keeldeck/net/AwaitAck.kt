/*
 * Suspends until the deferred completes, returning its possibly null value.
 */
package `fun`.harshit.keeldeck.net

import kotlinx.coroutines.CompletableDeferred

internal suspend fun <T : Any> awaitAck(d: CompletableDeferred<T?>): T? = d.await()
