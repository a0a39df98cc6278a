/*
 * Renders an editable list of script triggers and reports every edit by passing a whole new list
 * to onChange, without changing the list it was given. Each card rebuilds its trigger from fresh
 * JSON through obj, so each edit writes the trigger's fields from scratch and drops any others.
 * The focus state is read when a trigger switches to focus, and again for the capture button and
 * its caption. When that state is null, the button and caption are hidden. Edits only show once
 * the caller passes the new list back in as triggers.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.MatchRule
import `fun`.harshit.keeldeck.model.Trigger
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import app.ui.deck.AddButton
import app.ui.deck.AddIcon
import app.ui.deck.ButtonStyle
import app.ui.deck.DeleteIcon
import app.ui.deck.appTheme
import app.ui.deck.caption
import app.ui.deck.deleteButton
import app.ui.deck.radioGroup
import app.ui.deck.sectionTitle
import app.ui.deck.triggerCard
/**
 * The trigger list. Each [Trigger] is a condition that starts the script by itself (focus change /
 * hotkey); the list may be empty, and the script then runs only on demand.
 */
@Composable
fun TriggersEditorContent(triggers: List<Trigger>, onChange: (List<Trigger>) -> Unit, focusState: State<Focus?>) {
    sectionTitle("Triggers", help = "Start this script by itself. It can always be run by hand.")
    // An empty list still gets the Add button below, so the user can build a list from nothing.
    if (triggers.isEmpty()) caption("No triggers: runs only when you press Run or a button calls it.")
    // Cards are identified only by their position, so every edit rebuilds the list and replaces
    // just the element at index.
    triggers.forEachIndexed { index, trigger ->
        triggerCard {
            // The title takes weight 1f, which pushes the delete button to the end of the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Trigger ${index + 1}",
                    Modifier.weight(1f),
                    color = appTheme().textColor,
                    style = appTheme().typography.title,
                )
                // Removes only the element at this index and keeps the rest in order, so deleting
                // the second of three triggers makes the old third one show as Trigger 2.
                deleteButton(
                    { onChange(triggers.filterIndexed { i, _ -> i != index }) },
                    "Delete trigger ${index + 1}",
                    icon = DeleteIcon,
                )
            }
            // Picking a type replaces the trigger with that type's defaults, so any match rule or
            // keys from the previous type are lost. A new hotkey starts as ctrl, alt, k, and any
            // type other than focus or hotkey becomes manual. A new focus rule has its process
            // pattern built from the focused program's name, quoted literally and anchored with ^
            // and $, so only that exact name matches. A null or blank name leaves process null.
            radioGroup(
                listOf(
                    "manual" to "Manual",
                    "focus" to "Focus",
                    "hotkey" to "Hotkey",
                ),
                trigger.type,
                { type ->
                    val json = when (type) {
                        // A new focus trigger starts from the currently focused program, if any.
                        "focus" -> obj(
                            "type" to "focus",
                            "event" to "enter",
                            "match" to MatchRule(
                                process = focusState.value?.process
                                    ?.takeUnless { it.isBlank() }
                                    ?.let { "^${Regex.escape(it)}$" },
                            ).toJson(),
                        )
                        "hotkey" -> obj("type" to "hotkey", "keys" to listOf("ctrl", "alt", "k"))
                        else -> obj("type" to "manual")
                    }
                    // Swaps in the rebuilt trigger at this index and keeps every other element as
                    // it is.
                    onChange(triggers.mapIndexed { i, t -> if (i == index) Trigger(json) else t })
                },
                null,
            )
            // Each type shows its own editors, and any type other than focus or hotkey falls
            // through to the manual caption.
            when (trigger.type) {
                "focus" -> {
                    // A focus trigger with no stored match is edited as an empty MatchRule, so the
                    // first edit writes a match object into its JSON.
                    val rule = trigger.match ?: MatchRule()
                    radioGroup(
                        listOf(
                            "enter" to "Window gets focus",
                            "leave" to "Window loses focus",
                        ),
                        trigger.event,
                        { event ->
                            onChange(
                                triggers.mapIndexed { i, t ->
                                    if (i == index) {
                                        // Changing the event keeps the current match rule and
                                        // replaces only the event.
                                        Trigger(
                                            obj(
                                                "type" to "focus",
                                                "event" to event,
                                                "match" to rule.toJson(),
                                            ),
                                        )
                                    } else {
                                        t
                                    }
                                },
                            )
                        },
                        null,
                    )
                    // Each rule field copies only its own property into rule, so the other two
                    // patterns and the current event carry over into the rebuilt JSON.
                    RuleField("Process (program name)", rule.process, "^chrome$") { value ->
                        onChange(triggers.mapIndexed { i, t ->
                            if (i == index) {
                                Trigger(
                                    obj(
                                        "type" to "focus",
                                        "event" to trigger.event,
                                        "match" to rule.copy(process = value).toJson(),
                                    ),
                                )
                            } else {
                                t
                            }
                        })
                    }
                    // Same rebuild as the process field, except that only title changes and the
                    // call passes null as its third argument.
                    RuleField("Window title", rule.title, null) { value ->
                        onChange(triggers.mapIndexed { i, t ->
                            if (i == index) {
                                Trigger(
                                    obj(
                                        "type" to "focus",
                                        "event" to trigger.event,
                                        "match" to rule.copy(title = value).toJson(),
                                    ),
                                )
                            } else {
                                t
                            }
                        })
                    }
                    // Same rebuild again, this time changing only the url pattern.
                    RuleField(
                        "Page address (needs the browser extension)",
                        rule.url,
                        "^https://github\\.com/",
                    ) { value ->
                        onChange(
                            triggers.mapIndexed { i, t ->
                                if (i == index) {
                                    Trigger(
                                        obj(
                                            "type" to "focus",
                                            "event" to trigger.event,
                                            "match" to rule.copy(url = value).toJson(),
                                        ),
                                    )
                                } else {
                                    t
                                }
                            },
                        )
                    }
                    // Fill the rule from the agent's current focus.
                    focusState.value?.let { focus ->
                        AddButton(
                            "Capture current focus",
                            {
                                // Builds the rule with Matching.capture from the current focus,
                                // asking for process and url but not title, and passes the
                                // existing rule in alongside them. The event is kept.
                                onChange(
                                    triggers.mapIndexed { i, t ->
                                        if (i == index) {
                                            Trigger(
                                                obj(
                                                    "type" to "focus",
                                                    "event" to trigger.event,
                                                    "match" to Matching.capture(
                                                        focus,
                                                        Matching.Capture(process = true, title = false, url = true),
                                                        rule,
                                                    ).toJson(),
                                                ),
                                            )
                                        } else {
                                            t
                                        }
                                    },
                                )
                            },
                            Modifier.fillMaxWidth(),
                            ButtonStyle.Tonal,
                        )
                        // Shows the process, followed by " · " and the URL only when the focus has
                        // one. For example, process "code" with no URL reads "Focused now: code".
                        caption("Focused now: ${focus.process}${focus.url?.let { " · $it" } ?: ""}")
                    }
                }
                "hotkey" -> {
                    // Keys may also be stored as one '+'-joined string.
                    val keys = trigger.json.strList("keys").ifEmpty {
                        (trigger.json.str("keys") ?: "").split("+").map { it.trim() }.filter { it.isNotEmpty() }
                    }
                    // Keys come from the JSON list or, when that is empty, from a '+'-joined
                    // string whose parts are trimmed and whose empty parts are dropped. For
                    // example, "ctrl + alt++k" gives ctrl, alt, k. Saving always writes keys as a
                    // list, so a string form becomes a list on the first edit.
                    HotkeyEditor(keys) { newKeys ->
                        onChange(
                            triggers.mapIndexed { i, t ->
                                if (i == index) {
                                    Trigger(
                                        obj(
                                            "type" to "hotkey",
                                            "keys" to newKeys,
                                        ),
                                    )
                                } else {
                                    t
                                }
                            },
                        )
                    }
                    // Only the caption says the agent listens while the script is enabled, and
                    // nothing in this code checks that.
                    caption("A hotkey pressed on the PC. The agent listens for it while the script is enabled.")
                }
                else -> caption("Run by hand or from a button.")
            }
        }
    }
    // New triggers are always added at the end as manual, and the user then picks a type on the
    // new card.
    AddButton(
        "Add trigger",
        { onChange(triggers + Trigger(obj("type" to "manual"))) },
        Modifier.fillMaxWidth(),
        ButtonStyle.Tonal,
        icon = AddIcon,
    )
}
