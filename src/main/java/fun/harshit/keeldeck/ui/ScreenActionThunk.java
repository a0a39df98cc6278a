/*
 * Wraps a single Z_2 value and a selector into a no-argument callback, so many screens share one
 * class for handlers whose only input is that value. invoke passes the same Z_2 to one of thirty
 * static functions across the cast, deck, editor, macro, profile, script and settings screens. The
 * first constructor argument sets the selector. Selector 29 and every value outside 0–28 take the
 * default showFlag branch.
 */
package fun.harshit.keeldeck.ui;

import s0.Z_2;

/** State-bound callback dispatcher shared by many screens; selector picks the handler. */
public final class ScreenActionThunk implements T3.a_2 {
    /**
     * This is the only captured value. Every handler receives this exact object, so two thunks
     * with different selectors but the same Z_2 act on the same object.
     */
    public final Z_2 viewerState;

    public final int selector;

    /**
     * The selector comes first here and the Z_2 second, the reverse of the field order.
     */
    public ScreenActionThunk(int i, Z_2 composeLambda) {
        this.selector = i;
        this.viewerState = composeLambda;
    }

    @Override
    public final Object invoke() {
        // Related handlers sit together: 0–2 cast viewer, 6–8 macro editor, 9–11 match editor,
        // 12–15 profile editor, 16–19 script editor, 21–23 CastScreenKt, and 26 onward
        // DeckScreenKt. Renumbering a case breaks every caller that passes a hard-coded selector.
        switch (this.selector) {
            case 0:
                return CastScreenKt$CastScreen$viewer$1.toggleFlagSetter(this.viewerState);
            case 1:
                return CastScreenKt$CastScreen$viewer$1.showOverlaySetter(this.viewerState);
            case 2:
                return CastScreenKt$CastScreen$viewer$1.toggleLandscapeFlag(this.viewerState);
            case 3:
                return DeckKeyKt$DeckSliderKey$5$1.onDragCancel(this.viewerState);
            case 4:
                return DeckScreenKt$DeckScreen$10.hasMenu(this.viewerState);
            case 5:
                return EditorPartsKt$ActionSlot$3.closeEditor(this.viewerState);
            case 6:
                return MacroScreensKt$MacroEditorScreen$4$4$1$3$1$1.clearText(this.viewerState);
            case 7:
                return MacroScreensKt$MacroEditorScreen$4$4$1$4$1.clearTextInput(this.viewerState);
            case 8:
                return MacroScreensKt$MacroEditorScreen$4$4$1$4$1.clearSelection(this.viewerState);
            case 9:
                return ProfileEditorKt$MatchEditor$1$1$1$8$2.toggleProc(this.viewerState);
            case 10:
                return ProfileEditorKt$MatchEditor$1$1$1$8$2.toggleTitle(this.viewerState);
            case 11:
                return ProfileEditorKt$MatchEditor$1$1$1$8$2.toggleUrl(this.viewerState);
            case 12:
                return ProfileEditorKt$ProfileEditorScreen$4$2.showProblems(this.viewerState);
            case 13:
                return ProfileEditorKt$ProfileEditorScreen$4$2.showConfirm(this.viewerState);
            case 14:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.openIconPicker(this.viewerState);
            case 15:
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.clearSelection(this.viewerState);
            case 16:
                return ScriptScreensKt$ScriptEditorScreen$4$3.showDeleteConfirm(this.viewerState);
            case 17:
                return ScriptScreensKt$ScriptEditorScreen$codePanel$1$1.setFlagOn(this.viewerState);
            case 18:
                return ScriptScreensKt$ScriptEditorScreen$codePanel$1$1.clearCode(this.viewerState);
            case 19:
                return ScriptScreensKt$ScriptEditorScreen$codePanel$1$1$1.toggleCodeOption(this.viewerState);
            case 20:
                return SettingsScreenKt$SettingsContent$1.toggleSettingsFlag(this.viewerState);
            case 21:
                return CastScreenKt.dismissSheet(this.viewerState);
            case 22:
                return CastScreenKt.selectImageValue(this.viewerState);
            case 23:
                return CastScreenKt.hideDialog(this.viewerState);
            case 24:
                return DataPanelKt.toggleExpandedText(this.viewerState);
            case 25:
                return DeckHomeKt.resetStackToDeck(this.viewerState);
            case 26:
                return DeckScreenKt.resetFlag(this.viewerState);
            case 27:
                return DeckScreenKt.hideFlag(this.viewerState);
            case 28:
                return DeckScreenKt.enableFlag(this.viewerState);
            // Negative selectors and anything above 28 also land here, so a mistyped selector
            // shows the flag instead of throwing.
            default:
                return DeckScreenKt.showFlag(this.viewerState);
        }
    }
}
