/*
 * Saves a Macro, Profile or Script through a screen-specific save function. The stored HubClient,
 * ComposeLambda and DeckHub are passed ahead of the entity, in the same order the constructor
 * takes them. The tag fixed at construction chooses the entity type, and invoke() returns the save
 * function's result unchanged.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Macro;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Script;
import fun.harshit.keeldeck.net.DeckHub;

import reactive.HubClient;
import uistate.ComposeLambda;

import functions.OneArgFunction;

public final class EntityActionHandler implements OneArgFunction {
    public final HubClient scope;
    public final DeckHub hub;
    public final ComposeLambda state;
    // selects which entity type invoke() saves
    public final int tag;

    public EntityActionHandler(HubClient hubClient, ComposeLambda composeLambda, DeckHub deckHub, int i) {
        this.tag = i;
        this.scope = hubClient;
        this.state = composeLambda;
        this.hub = deckHub;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Tag 0 expects a Macro, tag 1 a Profile and any other tag a Script. The cast runs before
        // the save call, so the wrong entity type throws ClassCastException and no save function
        // is reached.
        switch (this.tag) {
            case 0:
                Macro macro = (Macro) obj;
                DeckHub deckHub = this.hub;
                return MacroScreensKt.saveMacro(this.scope, this.state, deckHub, macro);
            case 1:
                Profile profile = (Profile) obj;
                DeckHub deckHub2 = this.hub;
                return ProfileEditorKt.saveProfile(this.scope, this.state, deckHub2, profile);
            default:
                Script it = (Script) obj;
                DeckHub deckHub3 = this.hub;
                return ScriptScreensKt.saveScript(this.scope, this.state, deckHub3, it);
        }
    }
}
