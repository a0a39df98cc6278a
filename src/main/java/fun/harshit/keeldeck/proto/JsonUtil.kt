/*
 * Holds the shared Json configurations plus null-tolerant helpers for reading typed fields from a
 * JsonObject and for building JsonElement trees from plain Kotlin values. Readers and parseObject
 * return null or an empty list on bad input instead of throwing. Builders such as obj and with
 * pass values through toJson, so a null value is dropped or removes a key rather than being
 * written.
 */
package `fun`.harshit.keeldeck.proto

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Lenient parsing accepts unquoted keys and strings, unknown keys are skipped when decoding, and
 * default property values are still written when encoding.
 */
val deckJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
}

val prettyJson: Json = Json {
    prettyPrint = true
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
}

/**
 * Returns null both for text that fails to parse and for valid JSON whose top level is not an
 * object, such as an array.
 */
fun parseObject(text: String): JsonObject? =
    runCatching { deckJson.parseToJsonElement(text) as? JsonObject }.getOrNull()

val emptyObj = JsonObject(emptyMap())

/** Safe, null-tolerant accessors. None of these throw. */
fun JsonObject.str(key: String): String? {
    val e = this[key] as? JsonPrimitive ?: return null
    if (e is JsonNull) return null
    return e.contentOrNull ?: null
}
fun JsonObject.bool(key: String): Boolean? {
    val e = this[key] as? JsonPrimitive ?: return null
    // The lowercase fallback accepts other casings, so "TRUE" gives true while "yes" gives null.
    return e.booleanOrNull ?: e.contentOrNull?.lowercase()?.let { if (it == "true") true else if (it == "false") false else null }
}
fun JsonObject.dbl(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull
fun JsonObject.int(key: String): Int? {
    val p = this[key] as? JsonPrimitive ?: return null
    // Quoted numbers also parse; 7.5 fails the long parse and falls back to the double, which
    // toInt truncates to 7.
    return p.longOrNull?.toInt() ?: p.doubleOrNull?.toInt()
}
fun JsonObject.long(key: String): Long? {
    val p = this[key] as? JsonPrimitive ?: return null
    return p.longOrNull ?: p.doubleOrNull?.toLong()
}
fun JsonObject.int_(key: String): Int? = int(key)
fun JsonObject.long_(key: String): Long? = long(key)
fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject
fun JsonObject.arr(key: String): JsonArray? = this[key] as? JsonArray

fun JsonObject.objList(key: String): List<JsonObject> =
    arr(key)?.mapNotNull { it as? JsonObject } ?: emptyList()

fun JsonObject.strList(key: String): List<String> =
    arr(key)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList()

/** Converts an element to a plain value: null, Boolean, Double or String. */
fun JsonElement.scalar(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: doubleOrNull ?: content
    else -> toString()
}

/** Build a JsonElement tree from loosely-typed values. */
fun toJson(v: Any?): JsonElement = when (v) {
    // Map entries with null values are dropped and their keys are stringified, while null items
    // inside lists or arrays become JsonNull; any unrecognised type becomes its toString text.
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Int -> JsonPrimitive(v)
    is Long -> JsonPrimitive(v)
    is Double -> JsonPrimitive(v)
    is Float -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v as Number)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(v.map { toJson(it) })
    is Array<*> -> JsonArray(v.map { toJson(it) })
    else -> JsonPrimitive(v.toString())
}

/** Copy of this object with the given fields set; a null value removes the field. */
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject {
    // Copying the receiver keeps existing keys in their original position, and new keys are
    // appended after them.
    val m = LinkedHashMap<String, JsonElement>(this)
    for ((k, v) in pairs) if (v == null) m.remove(k) else m[k] = toJson(v)
    return JsonObject(m)
}

/** Copy with the given keys removed. */
fun JsonObject.without(vararg keys: String): JsonObject {
    val m = LinkedHashMap<String, JsonElement>()
    for ((k, v) in this) if (k !in keys) m[k] = v
    return JsonObject(m)
}

/** Build a JsonObject, dropping nulls. Values may be String/Boolean/Number/JsonElement/List/nested JsonObject. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
    val m = LinkedHashMap<String, JsonElement>()
    // Only Kotlin null is dropped, so passing JsonNull writes an explicit null field.
    for ((k, v) in pairs) if (v != null) m[k] = toJson(v)
    return JsonObject(m)
}
