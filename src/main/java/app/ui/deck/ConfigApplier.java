/*
 * Semantics configuration callback that writes a selected state and a test tag onto a node. Kinds
 * 0 and the default always write both, while kind 1 writes only the tag and only when selected is
 * true.
 */
package app.ui.deck;

import functions.OneArgFunction;
import core.UnitResult;
import reflect.PropertyRef;
import widgets.CastWindow;
import widgets.SemanticsActions;
import widgets.SemanticsKey;
import widgets.SemanticsKeys;
import widgets.SemanticsNode;

public final class ConfigApplier implements OneArgFunction {
    public final int kind;
    public final boolean selected;
    public final String tag;

    public ConfigApplier(int i, String str, boolean z) {
        this.kind = i;
        this.selected = z;
        this.tag = str;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitResult unitResult = UnitResult.INSTANCE;
        String str = this.tag;
        boolean z = this.selected;
        int i = this.kind;
        // The receiver must be a CastWindow, and for kind 1 also a SemanticsNode, because each
        // branch casts it.
        CastWindow castWindow = (CastWindow) obj;
        switch (i) {
            case 0:
                SemanticsActions.applySelected(castWindow, z);
                // A null tag leaves the node's tag untouched, while the selected state is still
                // applied.
                if (str != null) {
                    SemanticsActions.applyTag(str, castWindow);
                }
                return unitResult;
            case 1:
                // Kind 1 skips the selected state entirely. If selected is false or there is no
                // tag, nothing changes.
                if (z && str != null) {
                    PropertyRef[] propertyRefArr = SemanticsActions.$$delegatedProperties;
                    SemanticsKey semanticsKey = SemanticsKeys.TAG;
                    ((SemanticsNode) castWindow).setProperty(semanticsKey, str);
                }
                return unitResult;
            default:
                SemanticsActions.applySelected(castWindow, z);
                if (str != null) {
                    SemanticsActions.applyTag(str, castWindow);
                }
                return unitResult;
        }
    }
}
