/*
 * Routes one edited value for a button's slider settings to a ProfileEditorKt helper chosen by
 * kind. The captured update callback, button and slider spec are handed over with the value.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.SliderSpec;

/** Change handlers that edit one field of a button's slider settings through [update]. */
public final class SliderEdit implements T3.c_2 {
    public final int kind;
    public final T3.c_2 update;
    public final Button button;
    public final SliderSpec spec;

    public SliderEdit(T3.c_2 update, Button button, SliderSpec spec, int kind) {
        this.kind = kind;
        this.update = update;
        this.button = button;
        this.spec = spec;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a String, kinds 1 to 3 a boxed Integer, and any other kind an Action. A
        // mismatched value fails its cast with ClassCastException, and a null Integer fails on
        // unboxing with NullPointerException.
        switch (kind) {
            case 0: {
                SliderSpec spec = this.spec;
                String s = (String) value;
                return ProfileEditorKt.buttonEditorSliderText(update, button, spec, s);
            }
            case 1: {
                int intValue = (Integer) value;
                SliderSpec spec = this.spec;
                return ProfileEditorKt.onSliderSpecChanged(update, button, spec, intValue);
            }
            case 2: {
                int intValue = (Integer) value;
                SliderSpec spec = this.spec;
                return ProfileEditorKt.buttonEditorSliderStep(update, button, spec, intValue);
            }
            case 3: {
                int intValue = (Integer) value;
                SliderSpec spec = this.spec;
                return ProfileEditorKt.buttonEditorSliderIndex(update, button, spec, intValue);
            }
            // Kind 4 and every unlisted kind take this branch and pass the Action together with
            // the spec captured at construction.
            default: {
                SliderSpec spec = this.spec;
                Action action = (Action) value;
                return ProfileEditorKt.buttonEditorSliderAction(update, button, spec, action);
            }
        }
    }
}
