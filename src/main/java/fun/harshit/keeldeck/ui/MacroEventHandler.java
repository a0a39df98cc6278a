/*
 * Passes an unboxed int and a MacroEvent to MacroScreensKt.macroEventKey and returns its result; a
 * null first argument throws NullPointerException.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.MacroEvent;

import functions.TwoArgFunction;

public final class MacroEventHandler implements TwoArgFunction {
    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object e) {
        return MacroScreensKt.macroEventKey(((Integer) obj).intValue(), (MacroEvent) e);
    }
}
