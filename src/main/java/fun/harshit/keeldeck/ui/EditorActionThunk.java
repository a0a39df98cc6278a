/*
 * Runs one of twelve editor and screen actions with no argument, using five captured objects whose
 * types depend on caseIndex. The three constructors fill the same five fields in different orders,
 * so a maintainer must match the constructor, the field order and the casts in invoke. For
 * example, case 7 passes moreItems first and callback fourth.
 */
package fun.harshit.keeldeck.ui;

import android.view.View;

import fun.harshit.keeldeck.logic.Field;
import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.ButtonKind;
import fun.harshit.keeldeck.model.Macro;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Script;
import fun.harshit.keeldeck.net.DeckHub;

import functions.NoArgFunction;
import functions.OneArgFunction;

import java.util.List;

import lifecycle.CoroutineScope;
import app.ui.deck.ActionCallback;
import reactive.HubClient;
import uistate.ComposeLambda;

public final class EditorActionThunk implements NoArgFunction {
    public final int caseIndex;
    public final Object callback;
    public final Object extras;
    public final Object items;
    public final Object label;
    public final Object moreItems;

    /**
     * Fixes caseIndex to 0 for toggleModifier. The String is stored in label, which toggleModifier
     * receives as its third argument.
     */
    public EditorActionThunk(OneArgFunction oneArgFunction, List list, String str, List list2, List list3) {
        this.caseIndex = 0;
        this.callback = oneArgFunction;
        this.items = list;
        this.label = str;
        this.extras = list2;
        this.moreItems = list3;
    }

    /**
     * Fills callback, items, extras and moreItems in order and label last. The cases that save,
     * apply, remove, export or delete use this layout.
     */
    public EditorActionThunk(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.caseIndex = i;
        this.callback = obj;
        this.items = obj2;
        this.extras = obj3;
        this.moreItems = obj4;
        this.label = obj5;
    }

    /**
     * Takes label first and ends with a ComposeLambda that is stored in moreItems. The
     * typed-input, text-step and upload cases use this layout.
     */
    public EditorActionThunk(String str, Object obj, Object obj2, Object obj3, ComposeLambda composeLambda, int i) {
        this.caseIndex = i;
        this.label = str;
        this.callback = obj;
        this.items = obj2;
        this.extras = obj3;
        this.moreItems = composeLambda;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return EditorPartsKt$HotkeyEditor$1$3.toggleModifier((OneArgFunction) callback, (List) items, (String) label, (List) extras, (List) moreItems);
            case 1:
                // launchSave receives a CoroutineScope from callback and an ActionCallback from
                // items.
                return MacroScreensKt$MacroEditorScreen$4$3.launchSave((CoroutineScope) callback, (ActionCallback) items, (DeckHub) extras, (ComposeLambda) moreItems, (ComposeLambda) label);
            case 2:
                return ProfileEditorKt$ButtonEditor$1$2.applyKind((OneArgFunction) callback, (Button) items, (ButtonKind) extras, (Page) moreItems, (Profile) label);
            case 3:
                // In this case callback holds the Button rather than a function.
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.removeButton((Button) callback, (Page) items, (Profile) extras, (ComposeLambda) moreItems, (ComposeLambda) label);
            case 4:
                return ScriptScreensKt$ScriptEditorScreen$4$3.saveScriptAction((CoroutineScope) callback, (ActionCallback) items, (Script) extras, (DeckHub) moreItems, (ComposeLambda) label);
            case 5:
                return EditorPartsKt.jsonArgsTyped((String) label, (OneArgFunction) callback, (Action) items, (Field) extras, (ComposeLambda) moreItems);
            case 6:
                return MacroScreensKt.addTextStep((String) label, (ComposeLambda) callback, (ComposeLambda) items, (ComposeLambda) extras, (ComposeLambda) moreItems);
            case 7:
                // The field order is reversed here: moreItems carries the ActionCallback and
                // callback carries the HubClient.
                return MacroScreensKt.runMacroAndReset((ActionCallback) moreItems, (Macro) extras, (DeckHub) items, (HubClient) callback, (ComposeLambda) label);
            case 8:
                return MacroScreensKt.startRecordingIfIdle((HubClient) callback, (ComposeLambda) items, (DeckHub) extras, (View) moreItems, (ActionCallback) label);
            case 9:
                return ProfileEditorKt.profilesScreenUpload((String) label, (DeckHub) callback, (DeckNav) items, (ComposeLambda) extras, (ComposeLambda) moreItems);
            case 10:
                return ProfileEditorKt.profilesScreenExport((HubClient) callback, (DeckHub) items, (Profile) extras, (ActionCallback) moreItems, (ComposeLambda) label);
            // Index 11 and any other unlisted value go to confirmDeleteScript.
            default:
                return ScriptScreensKt.confirmDeleteScript((HubClient) callback, (DeckHub) items, (Script) extras, (ActionCallback) moreItems, (ComposeLambda) label);
        }
    }
}
