/*
 * Sets semantics labels or formats a string, chosen by variant. Variant 0 prefixes the label with
 * "Back to ", variant 2 takes an Integer and returns it joined with the label, and every other
 * variant sets the label as it is. Each labeling branch returns UnitResult.INSTANCE.
 */
package app.ui.deck;

import core.UnitResult;
import functions.OneArgFunction;
import widgets.CastWindow;
import widgets.SemanticsActions;

public final class LogAction implements OneArgFunction {
    public final String label;
    public final int variant;

    public LogAction(String label, int variant) {
        this.variant = variant;
        this.label = label;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                CastWindow applySemantics = (CastWindow) arg;
                SemanticsActions.setLabel("Back to " + this.label, applySemantics);
                return UnitResult.INSTANCE;
            case 1:
                CastWindow applySemantics2 = (CastWindow) arg;
                SemanticsActions.setLabel(this.label, applySemantics2);
                return UnitResult.INSTANCE;
            case 2:
                // A label of " items" with argument 3 gives "3 items"; a null label appends the
                // text "null".
                return ((Integer) arg).intValue() + this.label;
            case 3:
                CastWindow applySemantics3 = (CastWindow) arg;
                SemanticsActions.setLabel(this.label, applySemantics3);
                return UnitResult.INSTANCE;
            default:
                CastWindow applySemantics4 = (CastWindow) arg;
                SemanticsActions.setLabel(this.label, applySemantics4);
                return UnitResult.INSTANCE;
        }
    }
}
