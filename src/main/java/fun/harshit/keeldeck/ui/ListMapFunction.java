/*
 * Wraps a captured List and, for each argument, calls one of four lookups that take that list
 * together with the argument.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Profile;

import java.util.List;

import functions.OneArgFunction;

public final class ListMapFunction implements OneArgFunction {
    public final List items;
    public final int mode;

    public ListMapFunction(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object arg) {
        // The argument type depends on mode: an Integer for 0, a String for 1 and 2, and a Profile
        // otherwise. The list sits second in mode 0 and first in every other branch.
        switch (this.mode) {
            case 0:
                return DeckScreenKt.pageKeyAt((Integer) arg, this.items);
            case 1:
                return EditorPartsKt.actionLabelFor(this.items, (String) arg);
            case 2:
                return EditorPartsKt.refLabelFor(this.items, (String) arg);
            default:
                return ProfileEditorKt.pickProfile(this.items, (Profile) arg);
        }
    }
}
