/*
 * Binds a ScriptActions and a Script into a no-argument callback for one script row. invoke passes
 * both to one of six static functions. Selector 0 goes through
 * ScriptScreensKt$ScriptsContent$1$1$1, while selectors 1 and above use the $1$1$1$1$4 holder
 * class.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Script;

/** Per-row script-action forwarder — selector picks openScript / onRun / onOpen / onToggle / onDuplicate / onDelete. */
public final class ScriptActionThunk implements T3.a_2 {
    public final int selector;
    public final ScriptActions actions;
    public final Script script;

    public ScriptActionThunk(ScriptActions actions, Script script, int selector) {
        this.actions = actions;
        this.script = script;
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                ScriptActions scriptActions = this.actions;
                Script script = this.script;
                return ScriptScreensKt$ScriptsContent$1$1$1.openScript(scriptActions, script);
            }
            case 1:
                return ScriptScreensKt$ScriptsContent$1$1$1$1$4.onRun(this.actions, this.script);
            case 2:
                return ScriptScreensKt$ScriptsContent$1$1$1$1$4.onOpen(this.actions, this.script);
            case 3:
                return ScriptScreensKt$ScriptsContent$1$1$1$1$4.onToggle(this.actions, this.script);
            case 4:
                return ScriptScreensKt$ScriptsContent$1$1$1$1$4.onDuplicate(this.actions, this.script);
            // Selector 5 and any negative or larger value land here, so an out-of-range selector
            // deletes the script instead of throwing.
            default:
                return ScriptScreensKt$ScriptsContent$1$1$1$1$4.onDelete(this.actions, this.script);
        }
    }
}
