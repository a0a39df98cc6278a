package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Button

/** Which face a button shows and whether it reads as "on", using the
 * current state. First matching when wins; base label/icon/color when none. */
object Faces {
    class Face(val label: String?, val icon: String?, val color: String?, val stateIndex: Int)

    fun resolve(b: Button, lookup: (String) -> Any?): Face {
        /**
         * If no state matches, idx is -1 and getOrNull gives null, so every field falls back to
         * the base and stateIndex stays -1.
         */
        val idx = b.states.indexOfFirst { Expr.eval(it.`when`, lookup) }
        val s = b.states.getOrNull(idx)
        return Face(
            label = s?.label ?: b.label,
            icon = s?.icon ?: b.icon,
            color = s?.color ?: b.color,
            stateIndex = idx,
        )
    }

    fun toggleOn(b: Button, lookup: (String) -> Any?): Boolean {
        val tg = b.toggle ?: return false
        val v = lookup(tg.stateKey)
        // Strings are on only for "true", "on" (any case) or "1", so "yes" is off here even though
        // truthy would count it as on.
        return Expr.truthy(if (v is String) (v.lowercase() == "true" || v == "1" || v.lowercase() == "on") else v)
    }
}
