/*
 * Holds a hub, an ActionCallback and a navigation lambda, and passes them either a loaded list of
 * profiles or a single profile row action.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.net.DeckHub;

import functions.OneArgFunction;

import java.util.List;

import app.ui.deck.ActionCallback;
import uistate.ComposeLambda;

public final class ProfileListCallback implements OneArgFunction {
    public final int caseIndex;
    public final ActionCallback editorState;
    public final DeckHub hub;
    public final ComposeLambda navigation;

    /**
     * The parameter order alone sets the case: the hub first gives 1 (row action) and the
     * ActionCallback first gives 0 (list load).
     */
    public ProfileListCallback(DeckHub deckHub, ActionCallback actionCallback, ComposeLambda composeLambda) {
        this.caseIndex = 1;
        this.hub = deckHub;
        this.editorState = actionCallback;
        this.navigation = composeLambda;
    }

    public ProfileListCallback(ActionCallback actionCallback, DeckHub deckHub, ComposeLambda composeLambda) {
        this.caseIndex = 0;
        this.editorState = actionCallback;
        this.hub = deckHub;
        this.navigation = composeLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            case 0:
                // The incoming value is cast to List here and to Profile in the other branch, so
                // the constructor used must match what the caller passes.
                return ProfileEditorKt.profilesScreenLoad(this.editorState, this.hub, this.navigation, (List) obj);
            default:
                return ProfileEditorKt.onProfileRowAction(this.hub, this.editorState, this.navigation, (Profile) obj);
        }
    }
}
