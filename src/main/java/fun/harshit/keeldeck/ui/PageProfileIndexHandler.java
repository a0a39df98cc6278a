/*
 * Forwards an integer from the UI, together with the stored Page, ActionCallback, ComposeLambda
 * and Profile, to resizeRows for tag 0 or to resizeColumns for any other tag. The constructor's
 * argument order matches the call apart from the trailing int.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;

import app.ui.deck.ActionCallback;
import uistate.ComposeLambda;

import functions.OneArgFunction;

public final class PageProfileIndexHandler implements OneArgFunction {
    public final ActionCallback callback;
    // selects which button action invoke() runs
    public final int tag;
    public final Page page;
    public final ComposeLambda state;
    public final Profile profile;

    public PageProfileIndexHandler(Page page, ActionCallback actionCallback, ComposeLambda composeLambda, Profile profile, int i) {
        this.tag = i;
        this.page = page;
        this.callback = actionCallback;
        this.state = composeLambda;
        this.profile = profile;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Both branches unbox the argument with intValue(), so a null argument throws
        // NullPointerException before either resize function runs.
        switch (this.tag) {
            case 0:
                Page this_buttonPane = this.page;
                ActionCallback run = this.callback;
                ComposeLambda stub = this.state;
                Profile p = this.profile;
                int row = ((Integer) obj).intValue();
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.resizeRows(this_buttonPane, run, stub, p, row);
            default:
                Page p2 = this.page;
                ActionCallback action = this.callback;
                ComposeLambda stub2 = this.state;
                Profile profile = this.profile;
                int it = ((Integer) obj).intValue();
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.resizeColumns(p2, action, stub2, profile, it);
        }
    }
}
