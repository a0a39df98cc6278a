/*
 * Emits AppButtons.toggleSwitch with the stored enabled and selected values and a null modifier,
 * unless the Composer can skip this group.
 */
package app.ui.deck;

import functions.TwoArgFunction;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerImpl;

public final class ContentLambda implements TwoArgFunction {

    public final boolean enabled;
    public final boolean selected;

    public ContentLambda(boolean z, boolean z2) {
        this.enabled = z;
        this.selected = z2;
    }

    @Override
    public Object invoke(Object composer, Object obj2) {
        Composer composer2 = (Composer)composer;
        ComposerImpl impl;
        // Because || short-circuits, the cast to ComposerImpl happens only when the low two bits
        // equal 2.
        if ((((Number)obj2).intValue() & 3) != 2 || !(impl = (ComposerImpl)composer2).isSkipping()) {
            AppButtons.toggleSwitch(this.enabled, null, this.selected, composer2, 0x30);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitResult.INSTANCE;
    }
}
