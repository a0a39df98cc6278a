/*
 * Suspend lambda that sets the shared ComposeLambda state to true, with no suspension point.
 * invoke creates a fresh copy bound to the given continuation and runs its body at once, so each
 * launch gets its own instance that writes the same state.
 */
package app.ui.deck;

import core.UnitResult;
import coroutines.Continuation;
import functions.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lifecycle.LaunchScope;
import support.ResultUtils;
import suspending.SuspendLambda;
import uistate.ComposeLambda;

public final class SetTrueCoroutine extends SuspendLambda implements TwoArgFunction {
    public final ComposeLambda state;

    public SetTrueCoroutine(ComposeLambda state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetTrueCoroutine(this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The new instance, not this one, runs the body; the return value of invokeSuspend is
        // dropped and UnitResult is returned instead.
        SetTrueCoroutine setTrueCoroutine = (SetTrueCoroutine) create((LaunchScope) scope, (Continuation) continuation);
        UnitResult unitResult = UnitResult.INSTANCE;
        setTrueCoroutine.invokeSuspend(unitResult);
        return unitResult;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.unwrap(result);
        // Every run writes true, so repeated launches leave the state true.
        this.state.setValue(Boolean.TRUE);
        return UnitResult.INSTANCE;
    }
}
