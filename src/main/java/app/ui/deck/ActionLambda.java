/*
 * No-argument click callback whose kind chooses what it does: kind 0 completes a pending action
 * result on the owner's continuation, and any other kind calls the owner's action directly.
 */
package app.ui.deck;

import functions.NoArgFunction;
import core.UnitResult;
import lifecycle.Continuation;
import material.ActionResult;
import material.ActionScope;

public final class ActionLambda implements NoArgFunction {
    public final int kind;
    public final ActionScope owner;

    public ActionLambda(ActionScope actionScope, int i) {
        this.kind = i;
        this.owner = actionScope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Continuation continuation = this.owner.continuation;
                // The result is delivered only while the continuation still reports active, so a
                // click after it has completed or been cancelled does nothing.
                if (continuation.isActive()) {
                    continuation.resumeWith(ActionResult.ActionPerformed);
                }
                return UnitResult.INSTANCE;
            default:
                this.owner.invokeAction();
                return UnitResult.INSTANCE;
        }
    }
}
