/*
 * Re-renders either a section header or a section label when invoked with a Composer and an
 * Integer, using the stored text, modifier and changed word. Bit 0 is added to that word before it
 * goes through ComposerHelper.updateChangedFlags.
 */
package app.ui.deck;

import core.UnitResult;
import functions.TwoArgFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerHelper;

public final class OverlayLambda implements TwoArgFunction {
    public final int id;
    public final String text;
    public final Modifier modifier;
    public final int changed;

    /**
     * The arguments arrive as the changed word first and the branch id second, which differs from
     * the field order, so callers must not swap the two ints.
     */
    public OverlayLambda(int i, int i2, Modifier modifier, String str) {
        this.id = i2;
        this.text = str;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        int i = this.id;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Id 0 renders ComposeSections.renderHeader. Any other id renders AppButtons.sectionLabel
        // with the same text, modifier and flags.
        switch (i) {
            case 0:
                ComposeSections.renderHeader(this.text, this.modifier, composer, ComposerHelper.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
            default:
                AppButtons.sectionLabel(this.text, this.modifier, composer, ComposerHelper.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
        }
    }
}
