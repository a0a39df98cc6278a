/*
 * Captures a one-argument function, a button and a ToggleSpec, then feeds invoke's argument to one
 * of three ProfileEditorKt toggle editors: kind 0 takes a String, and every other kind takes an
 * Action.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.ToggleSpec;

import functions.OneArgFunction;

public final class ToggleFunction1 implements OneArgFunction {
    // receivers: [ProfileEditorKt, ProfileEditorKt, ProfileEditorKt].
    public final int kind;
    /**
     * Handed on as the first argument of each ProfileEditorKt call and never called here.
     */
    public final OneArgFunction function;
    public final Button button;
    public final ToggleSpec spec;

    public ToggleFunction1(OneArgFunction f, Button button, ToggleSpec toggleSpec, int k) {
        this.kind = k;
        this.function = f;
        this.button = button;
        this.spec = toggleSpec;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                ToggleSpec spec = this.spec;
                {
                    // A non-String argument fails at this cast.
                    String it = (String) obj;
                    return ProfileEditorKt.editToggleSpec(function, button, spec, it);
                }
            }
            case 1: {
                ToggleSpec spec = this.spec;
                // Kind 1 and the default both cast to Action and differ only in the method called,
                // buttonEditorToggleSwitch or buttonEditorToggleAction.
                return ProfileEditorKt.buttonEditorToggleSwitch(function, button, spec, (Action) obj);
            }
            default: {
                ToggleSpec spec = this.spec;
                return ProfileEditorKt.buttonEditorToggleAction(function, button, spec, (Action) obj);
            }
        }
    }
}
