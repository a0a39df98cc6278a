/*
 * A widget carries its named fields plus extra, which holds every other key of its JSON. from
 * reads the named keys and puts the rest, minus KNOWN, into extra. toJson starts from extra and
 * sets the named keys over it, where a null value drops the key. So false flags and blank keys are
 * not written, and unknown keys survive a round trip.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One widget of a data panel. [kind] is kept as written, so a kind this version doesn't know
 * survives a round trip; [known] is null for it (see PanelLogic).
 */
data class Widget(
    val id: String,
    val kind: String,
    val label: String? = null,
    val key: String? = null,
    val keys: List<KvKey> = emptyList(),
    val totalKey: String? = null,
    val textKey: String? = null,
    val map: JsonObject? = null,
    val mono: Boolean = false,
    val copyable: Boolean = false,
    val maxLines: Int? = null,
    val view: String? = null,
    val cropChars: Int? = null,
    val hideInput: Boolean? = null,
    val columns: JsonElement? = null,
    val size: String? = null,
    val hideWhenEmpty: Boolean = false,
    val collapsed: Boolean = false,
    val `when`: String? = null,
    val extra: JsonObject = emptyObj,
) {
    /** Stored rather than computed, so callers can smart-cast it after a null check. */
    val known: WidgetKind? = WidgetKind.of(kind)

    /** Null when no size is set or the size is unknown. */
    val sizeKind: WidgetSize? get() = WidgetSize.of(size)

    /** False flags, empty lists and blank strings are left out. */
    fun toJson(): JsonObject = extra.with(
        "id" to id,
        "kind" to kind,
        "label" to label?.takeIf { it.isNotEmpty() },
        "key" to key?.takeIf { it.isNotBlank() },
        "keys" to keys.takeIf { it.isNotEmpty() }?.map { it.toJson() },
        "totalKey" to totalKey?.takeIf { it.isNotBlank() },
        "textKey" to textKey?.takeIf { it.isNotBlank() },
        "map" to map,
        "mono" to mono.takeIf { it },
        "copyable" to copyable.takeIf { it },
        "maxLines" to maxLines,
        "view" to view,
        "cropChars" to cropChars,
        "hideInput" to hideInput,
        "columns" to columns,
        "size" to size,
        "hideWhenEmpty" to hideWhenEmpty.takeIf { it },
        "collapsed" to collapsed.takeIf { it },
        "when" to `when`?.takeIf { it.isNotBlank() },
    )

    companion object {
        // Every key that from reads into a named field. Keep it in step with from and toJson, or
        // that key would also stay in extra.
        private val KNOWN = arrayOf(
            "id", "kind", "label", "key", "keys", "totalKey", "textKey", "map", "mono", "copyable",
            "maxLines", "view", "cropChars", "hideInput", "columns", "size", "hideWhenEmpty",
            "collapsed", "when",
        )

        // A missing id or kind reads as an empty string, and kind is kept even when WidgetKind.of
        // rejects it. E.g. {"id":"a","kind":"Metric","mono":true,"x":1} gives kind "Metric", known
        // Metric, mono true and extra {"x":1}; toJson writes all four keys back. columns is kept
        // as whatever JSON element it holds.
        fun from(o: JsonObject) = Widget(
            id = o.str("id") ?: "",
            kind = o.str("kind") ?: "",
            label = o.str("label"),
            key = o.str("key"),
            keys = o.objList("keys").map { KvKey.from(it) },
            totalKey = o.str("totalKey"),
            textKey = o.str("textKey"),
            map = o.obj("map"),
            mono = o.bool("mono") ?: false,
            copyable = o.bool("copyable") ?: false,
            maxLines = o.int("maxLines"),
            view = o.str("view"),
            cropChars = o.int("cropChars"),
            hideInput = o.bool("hideInput"),
            columns = o["columns"],
            size = o.str("size"),
            hideWhenEmpty = o.bool("hideWhenEmpty") ?: false,
            collapsed = o.bool("collapsed") ?: false,
            `when` = o.str("when"),
            extra = o.without(*KNOWN),
        )
    }
}
