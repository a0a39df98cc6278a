/*
 * Builds each outgoing protocol message as a JsonObject whose "t" field names the message type.
 * Every builder goes through obj, so optional arguments left null are left out of the message.
 * Only hello and pair put the PROTOCOL version into "v". Profiles, macros and scripts are embedded
 * through their own toJson output.
 */
package `fun`.harshit.keeldeck.proto

import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

/** Outgoing messages as ready-built JSON objects (`t` = type). */
object Out {
    const val PROTOCOL = 1

    fun hello(deviceId: String?, token: String?) =
        obj("t" to "hello", "deviceId" to deviceId, "deviceToken" to token, "v" to PROTOCOL)

    fun pair(deviceId: String, deviceName: String, secret: String, pubKey: String?) =
        obj("t" to "pair", "deviceId" to deviceId, "deviceName" to deviceName, "secret" to secret, "devicePubKey" to pubKey, "v" to PROTOCOL)

    fun ping() = obj("t" to "ping")
    fun getState() = obj("t" to "getState")

    fun sync(version: Long) = obj("t" to "sync", "profilesVersion" to version)
    fun putProfile(p: Profile) = obj("t" to "putProfile", "profile" to p.toJson())
    fun deleteProfile(id: String) = obj("t" to "deleteProfile", "profileId" to id)
    /**
     * JsonNull is not Kotlin null, so obj keeps profileId as an explicit null instead of leaving
     * it out as it does for other optional fields.
     */
    fun setProfile(profileId: String?) = obj("t" to "setProfile", "profileId" to (profileId ?: JsonNull))

    /**
     * value goes through toJson, so numbers, strings, maps or lists are encoded as JSON, and a
     * null value leaves the field out.
     */
    fun press(buttonId: String, profileId: String, phase: String, value: Any? = null) =
        obj("t" to "press", "buttonId" to buttonId, "profileId" to profileId, "phase" to phase, "value" to value)

    fun runScript(scriptId: String, args: JsonObject? = null) =
        obj("t" to "runScript", "scriptId" to scriptId, "args" to args)
    fun stopScript(runId: String) = obj("t" to "stopScript", "runId" to runId)

    /** `options` is an arbitrary nested object — pass a pre-built JsonObject. */
    fun recordStart(name: String, options: JsonObject) =
        obj("t" to "recordStart", "name" to name, "options" to options)
    fun recordStop() = obj("t" to "recordStop")

    fun listMacros() = obj("t" to "listMacros")
    fun putMacro(m: Macro) = obj("t" to "putMacro", "macro" to m.toJson())
    fun deleteMacro(id: String) = obj("t" to "deleteMacro", "macroId" to id)
    /**
     * speed and repeat are omitted when null rather than sent with default values.
     */
    fun playMacro(macroId: String, speed: Double? = null, repeat: Int? = null) =
        obj("t" to "playMacro", "macroId" to macroId, "speed" to speed, "repeat" to repeat)
    fun stopMacro(runId: String) = obj("t" to "stopMacro", "runId" to runId)
    fun macroToScript(macroId: String) = obj("t" to "macroToScript", "macroId" to macroId)

    fun putScript(s: Script) = obj("t" to "putScript", "script" to s.toJson())
    fun deleteScript(id: String) = obj("t" to "deleteScript", "scriptId" to id)
}
