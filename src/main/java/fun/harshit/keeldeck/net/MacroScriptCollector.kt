/*
 * Completes the deferred with the first matching macro's source; scripts for other macros are
 * ignored, and later matches leave the result unchanged.
 */
package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.proto.In
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal class MacroScriptCollector(private val macroId: String, private val got: CompletableDeferred<String>) : FlowCollector<In.MacroScript> {
    override suspend fun emit(value: In.MacroScript) { if (value.macroId == macroId) got.complete(value.source) }
}
