/*
 * Routes one edited value for a button's counter settings to a ProfileEditorKt helper selected by
 * kind. The captured update callback, button and counter spec are passed along with the value.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.CounterSpec;

/** Change handlers that edit one field of a button's counter settings through [update]. */
public final class CounterEdit implements T3.c_2 {
    public final int kind;
    public final T3.c_2 update;
    public final Button button;
    public final CounterSpec spec;

    public CounterEdit(T3.c_2 update, Button button, CounterSpec spec, int kind) {
        this.kind = kind;
        this.update = update;
        this.button = button;
        this.spec = spec;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a String, kinds 1 to 3 a boxed Integer, and any other kind a Boolean. A
        // null Integer or Boolean fails on unboxing with NullPointerException.
        switch (kind) {
            case 0: {
                CounterSpec spec = this.spec;
                String s = (String) value;
                return ProfileEditorKt.buttonEditorCounterLabel(update, button, spec, s);
            }
            case 1: {
                int intValue = (Integer) value;
                CounterSpec spec = this.spec;
                return ProfileEditorKt.editCounterSpec(update, button, spec, intValue);
            }
            case 2: {
                int intValue = (Integer) value;
                CounterSpec spec = this.spec;
                return ProfileEditorKt.buttonEditorCounterValue(update, button, spec, intValue);
            }
            case 3: {
                int intValue = (Integer) value;
                CounterSpec spec = this.spec;
                return ProfileEditorKt.buttonEditorCounterIndex(update, button, spec, intValue);
            }
            // Kind 4 and any unlisted value end up here and set the counter flag from the unboxed
            // Boolean, passing the spec captured at construction.
            default: {
                boolean booleanValue = ((Boolean) value).booleanValue();
                CounterSpec spec = this.spec;
                return ProfileEditorKt.setCounterFlag(update, button, spec, booleanValue);
            }
        }
    }
}
