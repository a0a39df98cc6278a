/*
 * Collects readable problem messages for a profile or a script without changing either. The
 * profile check runs in order: top-level fields, page id uniqueness, match rule patterns and empty
 * rules, panels, then each button. Button checks cover its grid bounds, overlaps, folder target,
 * state conditions and every wired action. Pattern, panel, expression and action checks are passed
 * to Matching, PanelLogic, Expr and ActionKinds, and their messages get a location prefix.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script

/**
 * Checks whether a profile can be trusted before it is used.
 *
 * [validate] reports problems; it does not fix anything.
 */
object ProfileCheck {

    /** Every problem in [p]. Empty when there is none. */
    fun validate(p: Profile): List<String> {
        val out = mutableListOf<String>()

        if (p.id.isBlank()) out += "The profile has no id."
        if (p.name.isBlank()) out += "The profile has no name."
        if (p.pages.isEmpty()) out += "The profile has no pages."

        // Page ids are how buttons find their page, so they must be unique.
        val ids = p.pages.map { it.id }
        // Comparing the list size with its distinct size finds any repeat. For example, ids a, b,
        // a give 3 against 2.
        if (ids.size != ids.distinct().size) out += "Two pages share an id."

        for (rule in p.match) {
            Matching.patternError(rule.process)?.let { out += "Match rule process pattern: $it" }
        }
        for (rule in p.match) {
            Matching.patternError(rule.exe)?.let { out += "Match rule exe pattern: $it" }
            Matching.patternError(rule.title)?.let { out += "Match rule title pattern: $it" }
            Matching.patternError(rule.url)?.let { out += "Match rule url pattern: $it" }
            Matching.patternError(rule.pageTitle)?.let { out += "Match rule page title pattern: $it" }
        }
        if (p.match.any { it.isEmpty() }) {
            out += "A match rule has no conditions and will never match."
        }

        out += PanelLogic.problems(p.panel, "Data panel")
        for (page in p.pages) {
            out += PanelLogic.problems(page.panel, "${page.name} data panel")

            val buttonIds = page.buttons.map { it.id }
            if (buttonIds.any { it.isBlank() }) out += "${page.name}: a button has no id."
            if (buttonIds.size != buttonIds.distinct().size) {
                out += "${page.name}: two buttons share an id."
            }

            for (button in page.buttons) {
                // Messages name the button by its label, or by its id when the label is null.
                val where = "${page.name} / ${button.label ?: button.id}"

                // Spans end exclusively. On a 4-row page, row 2 with rowSpan 2 fits (2 + 2 = 4),
                // but rowSpan 3 does not (5 > 4).
                val fits = button.row >= 0 && button.col >= 0 &&
                        button.row + button.rowSpan <= page.rows &&
                        button.col + button.colSpan <= page.cols
                if (!fits) out += "$where: outside the ${page.rows} x ${page.cols} grid."

                for (other in page.buttons) {
                    if (other.id == button.id) continue
                    // The ranges are half-open, so buttons that only touch do not overlap. A
                    // button at row 0 with span 2 and another at row 2 give 2 < 2, which is false.
                    val overlap = other.row < button.row + button.rowSpan &&
                            button.row < other.row + other.rowSpan &&
                            other.col < button.col + button.colSpan &&
                            button.col < other.col + other.colSpan
                    if (overlap) {
                        out += "$where: overlaps another button."
                        // Only one overlap is reported per button, even if it hits several. The
                        // other button reports the same clash under its own location.
                        break
                    }
                }

                button.folder?.let { folder ->
                    if (p.page(folder) == null) out += "$where: opens a page that does not exist."
                }

                for (state in button.states) {
                    Expr.check(state.`when`)?.let { e -> out += "$where: state condition: $e" }
                }

                // Every place an action can be wired goes through the same checks.
                val actions = listOfNotNull(
                    button.onTap, button.onHold, button.onDown, button.onUp,
                    button.toggle?.on, button.toggle?.off, button.slider?.action,
                )
                for (action in actions) {
                    for (problem in ActionKinds.problems(action)) out += "$where: $problem"
                }
            }
        }

        // Drops identical messages and keeps the first occurrence of each in order.
        return out.distinct()
    }

    /** Checks a script before it runs. */
    fun validate(s: Script): List<String> {
        val out = mutableListOf<String>()
        if (s.name.isBlank()) out += "The script has no name."
        // The language must match one of the two names exactly, so "CSharp" is reported as
        // unknown.
        if (s.language != "csharp" && s.language != "sequence") {
            out += "Unknown language \"${s.language}\" (use csharp or sequence)."
        }
        if (s.source.isBlank()) out += "The script is empty."
        return out
    }
}
