/*
 * Binds a MacroActions and a Macro so a macro row can hand out a no-argument callback. invoke
 * passes both to one of seven static functions chosen by selector, covering review, play, open,
 * duplicate and delete.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Macro;

/** Macro-list row dispatcher keyed off [selector]. */
public final class MacroActionThunk implements T3.a_2 {
    public final int selector;
    public final MacroActions actions;
    public final Macro macro;
    public MacroActionThunk(MacroActions actions, Macro macro, int selector) {
        this.selector = selector;
        this.actions = actions;
        this.macro = macro;
    }

    @Override
    public final Object invoke() {
        // Selectors 1 and 3 both play, and 2 and 4 both open, but each pair goes through different
        // holder classes, so the selector must match the class the row expects. Values above 5 or
        // below 0 delete.
        switch (this.selector) {
            case 0: {
                Macro macro = this.macro;
                return MacroScreensKt$MacrosContent$1.reviewMacro(this.actions, macro);
            }
            case 1:
                return MacroScreensKt$MacrosContent$1.playMacro(this.actions, this.macro);
            case 2:
                return MacroScreensKt$MacrosContent$1$1$7.openMacro(this.actions, this.macro);
            case 3:
                return MacroScreensKt$MacrosContent$1$1$7$2$1.playMacro(this.actions, this.macro);
            case 4:
                return MacroScreensKt$MacrosContent$1$1$7$2$1.openMacro(this.actions, this.macro);
            case 5:
                return MacroScreensKt$MacrosContent$1$1$7$2$1.duplicateMacro(this.actions, this.macro);
            default:
                return MacroScreensKt$MacrosContent$1$1$7$2$1.deleteMacro(this.actions, this.macro);
        }
    }
}
