/*
 * Binds one piece of screen state to a no-argument handler. Invoking it runs the helper selected
 * by kind on that same state object and returns its result. Kinds 0 to 28 each name a distinct
 * helper across the editor-parts, macro, pairing, profile-editor and script screens.
 */
package fun.harshit.keeldeck.ui;

import s0.Z_2;

/** No-argument screen handlers, each acting on one piece of screen state. */
public final class ScreenNoArgAction implements T3.a_2 {
    public final int kind;
    public final Z_2 state;

    /**
     * Unlike the other handlers in this package, this one takes kind first in its constructor, so
     * the argument order differs from the rest.
     */
    public ScreenNoArgAction(int kind, Z_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The numbering is positional. Inserting a case shifts every later kind, so callers
        // passing fixed numbers would reach a different helper. Kind 29 and any value outside 0 to
        // 28 fall through to dismissLeaveDialog.
        switch (kind) {
            case 0: return EditorPartsKt.hideSlotMenu(state);
            case 1: return MacroScreensKt.showSheet(state);
            case 2: return MacroScreensKt.clearWaitStep(state);
            case 3: return MacroScreensKt.clearTextDraft(state);
            case 4: return MacroScreensKt.clearSelectedMacro(state);
            case 5: return MacroScreensKt.resetFlagState(state);
            case 6: return PairScreensKt.clearForgetTarget(state);
            case 7: return PairScreensKt.clearPairingInfo(state);
            case 8: return ProfileEditorKt.buttonEditorClose(state);
            case 9: return ProfileEditorKt.profilesScreenSelect(state);
            case 10: return ProfileEditorKt.profilesScreenRefresh(state);
            case 11: return ProfileEditorKt.profilesScreenDelete(state);
            case 12: return ProfileEditorKt.profilesScreenDuplicate(state);
            case 13: return ProfileEditorKt.profilesScreenClick(state);
            case 14: return ProfileEditorKt.profilesScreenDismiss(state);
            case 15: return ProfileEditorKt.profilesScreenDismissAll(state);
            case 16: return ProfileEditorKt.profileEditorScreenSwap(state);
            case 17: return ProfileEditorKt.profileEditorScreenOpen(state);
            case 18: return ProfileEditorKt.forwardEditorAction(state);
            case 19: return ProfileEditorKt.profileEditorScreenReset(state);
            case 20: return ProfileEditorKt.profileEditorScreenRemove(state);
            case 21: return ProfileEditorKt.profileEditorScreenRename(state);
            case 22: return ProfileEditorKt.profileEditorPanelAction(state);
            case 23: return ProfileEditorKt.profileEditorScreenBack(state);
            case 24: return ProfileEditorKt.buttonEditorToggle(state);
            case 25: return ScriptScreensKt.showEditorDialog(state);
            case 26: return ScriptScreensKt.dismissSnippetPicker(state);
            case 27: return ScriptScreensKt.openNewScriptDialog(state);
            case 28: return ScriptScreensKt.dismissUnsavedDialog(state);
            default: return ScriptScreensKt.dismissLeaveDialog(state);
        }
    }
}
