/*
 * Routes a one-argument invoke() to one of four static targets chosen by kind, casting the
 * argument to the type that target expects.
 */
package fun.harshit.keeldeck;

import fun.harshit.keeldeck.logic.ShotState;
import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.net.AgentRecord;

import functions.OneArgFunction;

public final class DispatchFunction1 implements OneArgFunction {
    // Selects which target invoke() calls.
    public final int kind;

    public DispatchFunction1(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object arg) {
        // An argument of the wrong type fails with ClassCastException at the cast, and kinds other
        // than 0 to 2 reach Deck.triggerPhoneScreenshot.
        switch (kind) {
            case 0:
                return ShotRunner$start$1.setState((ShotState) arg);
            case 1:
                return ShotRunner$start$1.setCurrentJob((String) arg);
            case 2:
                return Deck.linkForRecord((AgentRecord) arg);
            default:
                return Deck.triggerPhoneScreenshot((Action) arg);
        }
    }
}
