/*
 * Acts as a one-argument function whose behaviour depends on kind. Kinds 2 and 3 take an Integer
 * and return half of it, negated according to envelope. Every other kind treats the argument as a
 * CastWindow and sets its enabled value to envelope.
 */
package app.ui.deck;

import functions.OneArgFunction;
import results.UnitResult;
import widgets.CastWindow;
import widgets.SemanticsActions;

public final class DispatchLambda implements OneArgFunction {

    public final int kind;
    public final boolean envelope;

    public DispatchLambda(int i, boolean z) {
        this.kind = i;
        this.envelope = z;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                SemanticsActions.setEnabled((CastWindow) value, envelope);
                return UnitResult.INSTANCE;
            }
            case 1: {
                SemanticsActions.setEnabled((CastWindow) value, envelope);
                return UnitResult.INSTANCE;
            }
            case 2: {
                int value2 = (Integer) value;
                // Kind 2 negates when envelope is false: 10 gives -5 with envelope false and 5
                // with it true, and integer division truncates toward zero, so 7 gives -3 or 3.
                return (!envelope ? -value2 : value2) / 2;
            }
            case 3: {
                int value2 = (Integer) value;
                // Kind 3 mirrors kind 2 and negates when envelope is true.
                return (envelope ? -value2 : value2) / 2;
            }
            case 4: {
                SemanticsActions.setEnabled((CastWindow) value, envelope);
                return UnitResult.INSTANCE;
            }
            default: {
                SemanticsActions.setEnabled((CastWindow) value, envelope);
                return UnitResult.INSTANCE;
            }
        }
    }
}
