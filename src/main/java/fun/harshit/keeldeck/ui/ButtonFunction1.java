/*
 * Captures a button, an ActionCallback and a two-argument function so that an integer span value
 * can be checked against that button: kind 0 calls ProfileEditorKt.checkColSpan, and any other
 * kind calls checkRowSpan.
 */
package fun.harshit.keeldeck.ui;

import app.ui.deck.ActionCallback;
import fun.harshit.keeldeck.model.Button;

import functions.OneArgFunction;
import functions.TwoArgFunction;

public final class ButtonFunction1 implements OneArgFunction {
    // receivers: [ProfileEditorKt, ProfileEditorKt].
    public final int kind;
    /**
     * Passed through unchanged as the first argument of whichever ProfileEditorKt check runs.
     */
    public final TwoArgFunction function;
    public final Button button;
    public final ActionCallback stateHolder;

    public ButtonFunction1(TwoArgFunction twoArgFunction, Button button, ActionCallback stateHolder, int kind) {
        this.kind = kind;
        this.function = twoArgFunction;
        this.button = button;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Button button = this.button;
                ActionCallback stateHolder = this.stateHolder;
                // The value is unboxed here, so a null or non-Integer argument fails before the
                // ProfileEditorKt call is reached.
                int intValue = (Integer) obj;
                return ProfileEditorKt.checkColSpan(function, button, stateHolder, intValue);
            }
            default: {
                Button button = this.button;
                ActionCallback stateHolder = this.stateHolder;
                int intValue = (Integer) obj;
                return ProfileEditorKt.checkRowSpan(function, button, stateHolder, intValue);
            }
        }
    }
}
