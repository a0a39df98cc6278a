/*
 * Gives thirty no-argument targets one function class, so each call site chooses its target with a
 * kind number. The targets belong to EditorPartsKt, PairScreensKt, ShotUiKt, CastScreenKt,
 * DeckHomeKt, DeckIcons, DeckScreenKt and MacroScreensKt. Whatever the chosen target returns is
 * returned as Object.
 */
package fun.harshit.keeldeck.ui;

import functions.NoArgFunction;

public final class SupplierRouter implements NoArgFunction {
    // Selects which target invoke() calls.
    public final int kind;

    public SupplierRouter(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke() {
        // Kinds are grouped by owner: 3 to 12 call CastScreenKt, 14 to 17 DeckIcons, 18 to 23
        // DeckScreenKt, and 24 to 28 MacroScreensKt.
        switch (kind) {
            case 0:
                return EditorPartsKt$ColorRow$1$1.doNothing();
            case 1:
                return PairScreensKt$PairContent$1.createCodeState();
            case 2:
                return ShotUiKt$ShotSheet$2.onDismissShotSheet();
            case 3:
                return CastScreenKt.createDismissState();
            case 4:
                // Kinds 4 and 12 both reach CastScreenKt status calls but call different methods,
                // refreshStatusAction and refreshCastStatus.
                return CastScreenKt.refreshStatusAction();
            case 5:
                return CastScreenKt.createTrueFlagState();
            case 6:
                return CastScreenKt.createHiddenState();
            case 7:
                return CastScreenKt.createZoomState();
            case 8:
                return CastScreenKt.createPanOffsetState();
            case 9:
                return CastScreenKt.createPanXState();
            case 10:
                return CastScreenKt.createSheetState();
            case 11:
                return CastScreenKt.createToggleState();
            case 12:
                return CastScreenKt.refreshCastStatus();
            case 13:
                return DeckHomeKt.createStackState();
            case 14:
                return DeckIcons.createMonitorIcon();
            case 15:
                return DeckIcons.createCodeIcon();
            case 16:
                return DeckIcons.createRecordIcon();
            case 17:
                return DeckIcons.createFitIcon();
            case 18:
                return DeckScreenKt.createFalseState();
            case 19:
                return DeckScreenKt.reconnectHub();
            case 20:
                return DeckScreenKt.createFalseFlag();
            case 21:
                return DeckScreenKt.startDemoMode();
            case 22:
                return DeckScreenKt.saveStarterProfiles();
            case 23:
                return DeckScreenKt.createNameState();
            case 24:
                return MacroScreensKt.createNameDraftState();
            case 25:
                return MacroScreensKt.createTrueState();
            case 26:
                return MacroScreensKt.createFalseState();
            case 27:
                return MacroScreensKt.createGapTextState();
            case 28:
                return MacroScreensKt.createStepIndexState();
            // Kind 29, and any kind outside 0 to 28, reaches PairScreensKt.newPermissionState, so
            // a wrong kind returns a permission state instead of raising an error.
            default:
                return PairScreensKt.newPermissionState();
        }
    }
}
