/*
 * Binds a String and a one-argument function so that a no-argument invoke() can pass both to one
 * of four helpers chosen by kind.
 */
package fun.harshit.keeldeck.ui;

import functions.NoArgFunction;
import functions.OneArgFunction;

public final class UiSupplier implements NoArgFunction {
    // receivers: [EditorPartsKt$ColorRow$1$1, DataPanelKt, ProfileEditorKt$StateKeyField$1$1].
    public final int kind;
    public final OneArgFunction function;
    public final String str;

    public UiSupplier(int k, String s, OneArgFunction f) {
        this.kind = k;
        this.function = f;
        this.str = s;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to EditorPartsKt$ColorRow$1$1, kind 1 to ProfileEditorKt$StateKeyField$1$1,
        // kind 2 to DataPanelKt.copyCaseText, and every other kind to copyExpandedText.
        switch (kind) {
            case 0:
                return EditorPartsKt$ColorRow$1$1.pickToken(function, str);
            case 1:
                return ProfileEditorKt$StateKeyField$1$1.selectValue(function, str);
            case 2:
                return DataPanelKt.copyCaseText(function, str);
            default:
                return DataPanelKt.copyExpandedText(function, str);
        }
    }
}
