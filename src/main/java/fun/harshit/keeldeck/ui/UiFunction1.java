/*
 * Pairs an inner callback with one of four UI handlers, passing that callback and invoke's
 * argument, cast per kind, to the chosen handler.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Action;

import java.util.List;

import functions.OneArgFunction;

public final class UiFunction1 implements OneArgFunction {
    // Selects which target invoke() calls with inner.
    public final int kind;
    public final OneArgFunction inner;

    public UiFunction1(OneArgFunction f, int k) {
        this.kind = k;
        this.inner = f;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return EditorPartsKt$ActionSlot$3.pickAction(inner, (Action) arg);
            case 1: {
                // The value is unboxed here, so a null or non-Integer argument fails before
                // DeckChromeKt.selectDeckTab is reached.
                int intValue = (Integer) arg;
                return DeckChromeKt.selectDeckTab(inner, intValue);
            }
            case 2:
                return PairScreensKt.handleBarcodes(inner, (List) arg);
            // Any kind other than 0 to 2 treats the argument as a String.
            default:
                return ProfileEditorKt.ruleFieldChange(inner, (String) arg);
        }
    }
}
