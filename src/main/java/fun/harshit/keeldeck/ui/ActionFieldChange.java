/*
 * Routes one edited value for an action to the field-change helper picked by the kind fixed at
 * construction. Each call passes the captured update callback and action along with the new value,
 * and returns whatever that helper returns.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Action;

import java.util.List;

/** Change handlers that edit one field of [action] through [update]. */
public final class ActionFieldChange implements T3.c_2 {
    public final int kind;
    public final Action action;
    public final T3.c_2 update;

    /**
     * The two-argument form always builds the kind 0 handler, so it treats each incoming value as
     * the action type string.
     */
    public ActionFieldChange(T3.c_2 update, Action action) {
        kind = 0;
        this.action = action;
        this.update = update;
    }

    public ActionFieldChange(T3.c_2 update, Action action, int kind) {
        this.kind = kind;
        this.update = update;
        this.action = action;
    }

    @Override
    public final Object invoke(Object value) {
        // Any kind other than 0, 1 or 2 goes to the steps branch, so an unknown kind is read as a
        // list instead of being rejected. A value of the wrong type fails its cast with
        // ClassCastException.
        switch (kind) {
            case 0: {
                String s = (String) value;
                Action action = this.action;
                return EditorPartsKt.actionTypeChanged(update, action, s);
            }
            case 1: {
                List list = (List) value;
                return EditorPartsKt.keysFieldChanged(update, action, list);
            }
            case 2: {
                String s = (String) value;
                return EditorPartsKt.valueFieldChanged(update, action, s);
            }
            default: {
                List list = (List) value;
                return EditorPartsKt.stepsChanged(update, action, list);
            }
        }
    }
}
