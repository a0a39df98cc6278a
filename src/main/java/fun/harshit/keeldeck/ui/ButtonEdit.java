/*
 * Sends one edited value for a button to a ProfileEditorKt helper chosen by kind, together with
 * the captured update callback and button. Kinds 0, 2 and 3 take text, while 1, 4, 5, 6 and every
 * other kind take an Action.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Button;

/** Change handlers that edit one field of [button] through [update]. */
public final class ButtonEdit implements T3.c_2 {
    public final int kind;
    public final T3.c_2 update;
    public final Button button;

    public ButtonEdit(T3.c_2 update, Button button, int kind) {
        this.kind = kind;
        this.update = update;
        this.button = button;
    }

    @Override
    public final Object invoke(Object value) {
        // The expected value type depends on kind, so the caller must pair each kind with a
        // matching editor. For example, a String sent to kind 4 throws ClassCastException at the
        // Action cast.
        switch (kind) {
            case 0: {
                String s = (String) value;
                return ProfileEditorKt.buttonEditorTextChange(update, button, s);
            }
            case 1: {
                Action action = (Action) value;
                return ProfileEditorKt.editButtonAction(update, button, action);
            }
            case 2: {
                String s = (String) value;
                return ProfileEditorKt.buttonEditorIconChange(update, button, s);
            }
            case 3: {
                String s = (String) value;
                return ProfileEditorKt.buttonEditorLabel(update, button, s);
            }
            case 4: {
                Action action = (Action) value;
                return ProfileEditorKt.buttonEditorAction(update, button, action);
            }
            case 5: {
                Action action = (Action) value;
                return ProfileEditorKt.editButtonTapAction(update, button, action);
            }
            case 6: {
                Action action = (Action) value;
                return ProfileEditorKt.editButtonLongPressAction(update, button, action);
            }
            // Kind 7 and any value outside 0 to 6 land here as an Action change.
            default: {
                Action action = (Action) value;
                return ProfileEditorKt.buttonEditorActionChange(update, button, action);
            }
        }
    }
}
