package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.MacroEvent
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import java.util.Locale

/** Editing a recorded macro's steps; every function returns new lists and leaves its input alone. */
object MacroEdit {

    /** One line for a step, e.g. "Press ctrl", "Click left at 640, 360" or "Type \"hello\"". */
    fun summary(e: MacroEvent): String {
        val o = e.json
        val at = if (o.int("x") != null) " at ${o.int("x")}, ${o.int("y") ?: 0}" else ""
        return when (o.str("type")) {
            "key_down" -> "Press ${o.str("key").orEmpty()}"
            "key_up" -> "Release ${o.str("key").orEmpty()}"
            "mouse_move" -> "Move$at"
            "mouse_down" -> "Click ${o.str("button") ?: "left"}$at"
            "mouse_up" -> "Let go ${o.str("button") ?: "left"}$at"
            "scroll" -> "Scroll ${o.int("dy") ?: 0}$at"
            "text" -> "Type \"${o.str("text").orEmpty().replace("\n", " ").take(28)}\""
            else -> o.str("type") ?: "Step"
        }
    }

    /** "350 ms" below a second, "1.2 s" below a minute, else "2:05 min". */
    fun fmtMs(ms: Long): String = when {
        ms < 1000 -> "$ms ms"
        ms < 60_000 -> String.format(Locale.US, "%.1f s", ms / 1000.0)
        else -> String.format(Locale.US, "%d:%02d min", ms / 60_000, ms / 1000 % 60)
    }

    /** Milliseconds between step [idx] and the one before it (or the start, for the first step). */
    fun gapBefore(events: List<MacroEvent>, idx: Int): Long {
        val t = events.getOrNull(idx)?.t ?: return 0L
        return (t - (events.getOrNull(idx - 1)?.t ?: 0L)).coerceAtLeast(0L)
    }

    /** Keys pressed and not released by the end, in the order they went down. */
    fun heldKeys(events: List<MacroEvent>): Collection<String> {
        val held = LinkedHashSet<String>()
        for (e in events) {
            val key = e.json.str("key") ?: continue
            when (e.json.str("type")) {
                "key_down" -> held += key
                "key_up" -> held -= key
            }
        }
        return held
    }

    fun withEvents(m: Macro, events: List<MacroEvent>): Macro = m.copy(events = events)

    /** Sets the wait before step [index] to [ms]; that step and every later one shift by the change. */
    fun setGap(events: List<MacroEvent>, index: Int, ms: Long): List<MacroEvent> {
        if (index !in events.indices) return events
        val shift = ms.coerceAtLeast(0L) - gapBefore(events, index)
        return events.mapIndexed { i, e -> if (i < index) e else MacroEvent(e.json.with("t" to e.t + shift)) }
    }

    /** Adds a step typing [text] after step [afterIndex] (-1 puts it first), at that step's time. */
    fun insertText(events: List<MacroEvent>, afterIndex: Int, text: String): List<MacroEvent> {
        val at = afterIndex.coerceIn(-1, events.size - 1)
        val step = MacroEvent(obj("t" to (events.getOrNull(at)?.t ?: 0L), "type" to "text", "text" to text))
        return events.take(at + 1) + step + events.drop(at + 1)
    }
}
