package `fun`.harshit.keeldeck.logic

import kotlinx.serialization.json.JsonElement

/** The agent's flat state: key (e.g. "audio.volume") to its JSON value. */
typealias StateMap = Map<String, JsonElement>

/** Resolves a state key to a plain value, as [stateLookup] builds one; null when unset. */
typealias StateLookup = (String) -> Any?
