/*
 * convert makes one pass over the events, carrying the previous event's time in last so each gap
 * is measured against the step before it. Each step writes at most a wait line and then one call
 * line. Other types, mouse_up among them, write no call but still move last forward.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.long
import `fun`.harshit.keeldeck.proto.str

/**
 * Turns a recorded macro into a C# script of [Sdk] calls, one per step, with a wait wherever the
 * gap reaches the macro's minWaitMs (default 15). A mouse_down becomes the click; its mouse_up adds
 * nothing.
 */
object MacroToCs {
    fun convert(m: Macro): String = buildString {
        append("using KeelDeck;\n\n// Converted from the macro \"").append(m.name.replace("\n", " ")).append("\".\n")
        val minWait = m.options.long("minWaitMs") ?: 15L
        val rel = if (m.options.bool("relativeToWindow") == true) ", windowRelative: true" else ""
        var last = 0L
        for (e in m.events) {
            val o = e.json
            // The gap counts from the previous event, whether or not it wrote anything; e.g. with
            // minWait 15, times 10 and 20 give gaps 10 and 10, so neither waits and the short gaps
            // are simply dropped.
            val gap = e.t - last
            last = e.t
            // gap > 0 keeps a minWaitMs of 0 or less from writing zero or negative waits.
            if (gap >= minWait && gap > 0) append(Sdk.WAIT).append("(").append(gap).append(");\n")
            // A missing coordinate is written as 0.
            val xy = "${o.int("x") ?: 0}, ${o.int("y") ?: 0}"
            when (o.str("type")) {
                "key_down" -> append(Sdk.PRESS).append("(").append(quote(o.str("key").orEmpty())).append(");\n")
                "key_up" -> append(Sdk.RELEASE).append("(").append(quote(o.str("key").orEmpty())).append(");\n")
                "mouse_move" -> append(Sdk.MOVE).append("(").append(xy).append(rel).append(");\n")
                "mouse_down" -> {
                    // A left or missing button leaves the argument out; "right" adds , button:
                    // "right".
                    val button = o.str("button")?.takeIf { it != "left" }?.let { ", button: ${quote(it)}" } ?: ""
                    append(Sdk.CLICK).append("(").append(xy).append(button).append(rel).append(");\n")
                }
                "scroll" -> append(Sdk.SCROLL).append("(").append(o.int("dy") ?: 0).append(");\n")
                "text" -> append(Sdk.TYPE).append("(").append(quote(o.str("text").orEmpty())).append(");\n")
            }
        }
    }

    /** A C# string literal. */
    private fun quote(s: String): String =
        "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\""
}
