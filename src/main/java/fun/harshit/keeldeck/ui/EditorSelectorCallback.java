/*
 * Turns a one-argument event into one of nine editor, data-panel, deck, pairing or script
 * handlers, using three captured objects chosen by caseIndex. The incoming value changes type by
 * case: a GridScope, a String, a Reply, a Uri or a Script. Each constructor puts its arguments
 * into target, callback and action in a different order, so the constructor and the casts in
 * invoke must agree.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import grid.GridScope;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Panel;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Script;
import fun.harshit.keeldeck.net.DeckHub;
import fun.harshit.keeldeck.net.Reply;

import functions.NoArgFunction;
import functions.OneArgFunction;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.deck.ActionCallback;
import reactive.HubClient;
import uistate.ComposeLambda;

public final class EditorSelectorCallback implements OneArgFunction {
    public final int caseIndex;
    public final Object callback;
    public final Object action;
    public final Object target;

    /**
     * Fixes caseIndex to 6. The function goes to callback, the Button to target and the
     * NoArgFunction to action, which matches the buttonEditorOptionChange cast.
     */
    public EditorSelectorCallback(OneArgFunction oneArgFunction, Button button, NoArgFunction noArgFunction) {
        this.caseIndex = 6;
        this.callback = oneArgFunction;
        this.target = button;
        this.action = noArgFunction;
    }

    /**
     * The general form: the first object is target, the second is callback and the third is
     * action.
     */
    public EditorSelectorCallback(Object obj, Object obj2, Object obj3, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.callback = obj2;
        this.action = obj3;
    }

    /**
     * Fixes caseIndex to 5. The Handler goes into action and the function into callback, which is
     * the reverse of the parameter order.
     */
    public EditorSelectorCallback(AtomicBoolean atomicBoolean, Handler handler, OneArgFunction oneArgFunction) {
        this.caseIndex = 5;
        this.target = atomicBoolean;
        this.action = handler;
        this.callback = oneArgFunction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            case 0:
                return EditorPartsKt$IconPicker$1.buildIconItems((List) this.target, (OneArgFunction) this.callback, (NoArgFunction) this.action, (GridScope) obj);
            case 1:
                return PanelEditorKt$PanelEditor$1.addWidget((Panel) this.target, (OneArgFunction) this.callback, (ComposeLambda) this.action, (String) obj);
            case 2:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.updatePageName((Page) this.target, (Profile) this.callback, (ComposeLambda) this.action, (String) obj);
            case 3:
                return DataPanelKt.copyToClipboard((View) this.target, (ActionCallback) this.callback, (Context) this.action, (String) obj);
            case 4:
                // target is passed without a cast, and callback is read as a String here.
                return DeckScreenKt.onKeyReply(this.target, (String) this.callback, (View) this.action, (Reply) obj);
            case 5:
                return PairScreensKt.postScannedText((AtomicBoolean) this.target, (Handler) this.action, (OneArgFunction) this.callback, (String) obj);
            case 6:
                return ProfileEditorKt.buttonEditorOptionChange((OneArgFunction) this.callback, (Button) this.target, (NoArgFunction) this.action, (String) obj);
            case 7:
                return ProfileEditorKt.importDialogPick((Context) this.target, (ComposeLambda) this.callback, (ComposeLambda) this.action, (Uri) obj);
            // Index 8 and any other unlisted value start the given Script.
            default:
                return ScriptScreensKt.startScript((HubClient) this.target, (DeckHub) this.callback, (ActionCallback) this.action, (Script) obj);
        }
    }
}
