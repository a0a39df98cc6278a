/*
 * Roles returned by Button.kind, each with a display label.
 */
package `fun`.harshit.keeldeck.model

enum class ButtonKind(val label: String) {
    Action("Action"), Toggle("Toggle"), Slider("Slider"), Counter("Counter"), Folder("Folder"), Back("Back")
}
