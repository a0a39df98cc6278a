/*
 * Carries one boolean into either ProfileEditorScreen$4$3$1$3.withEnabled with a Profile argument
 * for tag 0, or DeckKeyKt.onKeyInput with an InputEvent for any other tag. It returns that call's
 * result.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Profile;

import input.InputEvent;

import functions.OneArgFunction;

public final class ProfileOrKeyHandler implements OneArgFunction {
    // selects which callback invoke() forwards to
    public final int tag;
    public final boolean flag;

    public ProfileOrKeyHandler(int i, boolean z) {
        this.tag = i;
        this.flag = z;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // The boolean is fixed for the instance; only the argument varies between calls.
        switch (this.tag) {
            case 0:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.withEnabled(this.flag, (Profile) obj);
            default:
                InputEvent it = (InputEvent) obj;
                return DeckKeyKt.onKeyInput(this.flag, it);
        }
    }
}
