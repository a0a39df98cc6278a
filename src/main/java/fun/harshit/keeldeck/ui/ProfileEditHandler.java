/*
 * Routes a single profile edit to its handler, passing the stored Profile and ComposeLambda with
 * the new value. Tags 0 to 2 use ProfileEditorScreen$4$3$1$3 helpers and take a String, String and
 * Boolean. Tags 3 and up use ProfileEditorKt functions and take a String, List and Panel.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Panel;
import fun.harshit.keeldeck.model.Profile;

import java.util.List;

import uistate.ComposeLambda;

import functions.OneArgFunction;

public final class ProfileEditHandler implements OneArgFunction {
    public final Profile profile;
    public final ComposeLambda state;
    // selects which profile edit invoke() applies
    public final int tag;

    public ProfileEditHandler(Profile profile, ComposeLambda composeLambda, int i) {
        this.tag = i;
        this.profile = profile;
        this.state = composeLambda;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Two tags accept a name String: 0 goes to changeName and 3 to changeProfileName. Choosing
        // between them changes which function receives the edit, not the argument type.
        switch (this.tag) {
            case 0:
                String name = (String) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.changeName(this.profile, this.state, name);
            case 1:
                String tags = (String) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.changeTags(this.profile, this.state, tags);
            case 2:
                // A null Boolean throws NullPointerException on unboxing before changeEnabled
                // runs.
                Boolean on = (Boolean) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.changeEnabled(this.profile, this.state, on.booleanValue());
            case 3:
                String it = (String) obj;
                return ProfileEditorKt.changeProfileName(this.profile, this.state, it);
            case 4:
                List edits = (List) obj;
                return ProfileEditorKt.changeProfilePages(this.profile, this.state, edits);
            // Any tag from 5 upward, not only 5, casts the argument to Panel.
            default:
                Panel np = (Panel) obj;
                return ProfileEditorKt.changeProfilePanel(this.profile, this.state, np);
        }
    }
}
