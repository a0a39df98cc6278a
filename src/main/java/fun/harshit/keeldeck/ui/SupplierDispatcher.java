/*
 * Defers one of fourteen actions, each taking an owner object and one argument. The mode chooses
 * the target function and the casts applied to both slots, so a mismatch appears only when invoke
 * runs.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;

import fun.harshit.keeldeck.cast.WindowTile;
import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Widget;
import fun.harshit.keeldeck.net.DeckHub;
import fun.harshit.keeldeck.net.Run;

import functions.NoArgFunction;
import functions.OneArgFunction;
import platform.SettingsState;
import uistate.ComposeLambda;
import uistate.ComposeValue;
import uistate.EventCallback;

public final class SupplierDispatcher implements NoArgFunction {
    public final int mode;
    public final Object owner;
    public final Object arg;

    /**
     * The parameter order (owner, mode, arg) puts the int between the two objects; the mode must
     * match the types placed in owner and arg.
     */
    public SupplierDispatcher(Object owner, int mode, Object arg) {
        this.mode = mode;
        this.owner = owner;
        this.arg = arg;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        // Modes 0 to 12 each map to one function; 13 and every other value go to the default
        // buttonEditorSelect branch.
        switch (this.mode) {
            case 0:
                return CastScreenKt$CastScreen$viewer$1.resetAndWatch((EventCallback) this.owner, (ComposeValue) this.arg);
            case 1:
                return CastUiKt$WindowList$1.selectTile((OneArgFunction) this.owner, (WindowTile) this.arg);
            case 2:
                return EditorPartsKt$IconPicker$1.pickNoneAndDismiss((OneArgFunction) this.owner, (NoArgFunction) this.arg);
            case 3:
                return MacroScreensKt$MacrosContent$1$1$6.stopRun((MacroActions) this.owner, (Run) this.arg);
            case 4:
                return PairScreensKt$PairContent$1.parseAndSubmit((OneArgFunction) this.owner, (ComposeLambda) this.arg);
            case 5:
                return PanelEditorKt$PanelEditor$1.toggleOpenWidget((Widget) this.owner, (ComposeLambda) this.arg);
            case 6:
                return ProfileEditorKt$ProfileEditorScreen$4$2.exportProfile((Context) this.owner, (Profile) this.arg);
            case 7:
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.addPage((Profile) this.owner, (ComposeLambda) this.arg);
            case 8:
                // In mode 8 the owner is a boxed Integer, so a null owner here throws a
                // NullPointerException wherever jumpToLine unboxes it.
                return ScriptScreensKt$ScriptEditorScreen$runPanel$1$1.jumpToLine((Integer) this.owner, (ComposeLambda) this.arg);
            case 9:
                return SettingsScreenKt$ReportGroup$1.toggleReport((ReportActions) this.owner, (ComposeLambda) this.arg);
            case 10:
                return SettingsScreenKt$SettingsContent$1$1$8.openSettingsLink((SettingsState) this.owner, (Context) this.arg);
            case 11:
                return DeckScreenKt.openProfile((DeckNav) this.owner, (Profile) this.arg);
            case 12:
                return PairScreensKt.startDemoSession((DeckHub) this.owner, (NoArgFunction) this.arg);
            default:
                return ProfileEditorKt.buttonEditorSelect((OneArgFunction) this.owner, (Button) this.arg);
        }
    }
}
