/*
 * Captures a name, an action and an index, and renders the profile editor header or dialog when a
 * composer calls it with a Composer and an Integer.
 */
package fun.harshit.keeldeck.ui;

import functions.NoArgFunction;
import functions.TwoArgFunction;

import uistate.Composer;

public final class ProfileFieldFunction implements TwoArgFunction {
    public final NoArgFunction action;
    public final int caseIndex;
    public final int index;
    public final String name;

    /**
     * i is index and i2 is caseIndex.
     */
    public ProfileFieldFunction(String str, NoArgFunction noArgFunction, int i, int i2) {
        this.caseIndex = i2;
        this.name = str;
        this.action = noArgFunction;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts run before the switch, so wrong argument types fail in both cases.
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (caseIndex) {
            case 0:
                return ProfileEditorKt.profileEditorScreenHeader(this.name, this.action, this.index, composer, intValue);
            // Any caseIndex other than 0 shows the dialog.
            default:
                return ProfileEditorKt.profileEditorScreenDialog(this.name, this.action, this.index, composer, intValue);
        }
    }
}
