/*
 * Routes an incoming value into a shared ComposeLambda state: a String goes through
 * setSelectedAgent, a Run through selectRun.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.net.Run;

import functions.OneArgFunction;
import uistate.ComposeLambda;

public final class RunScriptFunction implements OneArgFunction {
    public final int mode;
    public final ComposeLambda state;

    public RunScriptFunction(int mode, ComposeLambda state) {
        this.mode = mode;
        this.state = state;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object arg) {
        // Only mode 0 expects a String; all other modes expect a Run. Note that the state comes
        // second in setSelectedAgent and first in selectRun.
        switch (this.mode) {
            case 0:
                return PairScreensKt.setSelectedAgent((String) arg, this.state);
            default:
                return ScriptScreensKt.selectRun(this.state, (Run) arg);
        }
    }
}
