package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.model.Library
import kotlinx.serialization.json.JsonObject

/**
 * Persistence backend for the deck hub.
 */
interface DeckStorage {
    fun deviceId(): String
    fun deviceName(): String
    fun devicePubKey(): String

    fun loadAgents(): List<AgentRecord>
    fun saveAgents(list: List<AgentRecord>)
    /**
     * Null when no agent has been recorded yet.
     */
    fun lastAgent(): String?
    /** Null forgets the last agent. */
    fun setLastAgent(id: String?)

    /** Cached library for [agentId]. */
    fun saveLibrary(agentId: String, lib: Library)
    /**
     * Null when nothing is cached for this agent.
     */
    fun loadLibrary(agentId: String): Library?

    fun loadDirty(agentId: String): Map<String, JsonObject>
    /**
     * Replaces the whole dirty map for this agent.
     */
    fun saveDirty(agentId: String, dirty: Map<String, JsonObject>)
}
